package unnamed;

public final class ScrollMath {
   // Moves the offset by delta and keeps it within [0, contentSize - viewSize];
   // with wrap set, moving past either end jumps to the other end.
   public static int clampScroll(boolean wrap, int offset, int delta, int viewSize, int contentSize) {
      // Wrap only applies when the offset already sits exactly at an end; a step that overshoots
      // is clamped instead.
      if (delta > 0) {
         if (offset == contentSize - viewSize && wrap) {
            offset = 0;
            return offset;
         }
      } else if (delta < 0) {
         if (offset == 0 && wrap) {
            offset = contentSize - viewSize;
            if (offset < 0) {
               offset = 0;
            }
            return offset;
         }
      } else {
         return offset;
      }

      offset += delta;
      // Checked before the lower bound, so content shorter than the view ends at 0 and not at a
      // negative offset.
      if (offset + viewSize >= contentSize) {
         offset = contentSize - viewSize;
      }

      if (offset < 0) {
         offset = 0;
      }

      return offset;
   }
}
