/*
 * Receives selection events; ItemList passes itself and action 1 on pointer release.
 */
package unnamed;

public interface SelectListener {
    void onSelected(Object source, int action);
}
