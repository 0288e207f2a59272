/*
 * Holds one MIDP media Player and releases it by stopping, deallocating and closing it, then
 * nulling the field. A repeat call only triggers System.gc.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	public Player player;

	public SoundPlayer()
	{
	}

	public final void release()
	{
		if(player != null)
		{
			try
			{
				player.stop();
			}
			catch(MediaException me)
			{
				me.printStackTrace();
			}
			player.deallocate();
			player.close();
			player = null;
		}
		System.gc();
	}
}
