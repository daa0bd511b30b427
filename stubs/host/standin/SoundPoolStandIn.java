/*
 * Stand-in for the device's audio, which a host plays (a device is not rebuilt): the native part
 * of the SoundPool, which Robolectric leaves out, so that a sound loaded from a file descriptor
 * gets no id there. This takes the sound's bytes from the descriptor as the device would, gives
 * each sound an id and keeps the ids played, in order. It plays nothing. A test takes it with
 * @Config(shadows = SoundPoolStandIn.class).
 */
package standin;

import android.media.SoundPool;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class SoundPoolStandIn extends ShadowSoundPool
{
    /** The sounds handed to this pool, by the id each was given: the bytes it was handed. */
    public final Map<Integer, byte[]> loaded = new HashMap<>();
    /** The ids played, in order. */
    public final List<Integer> played = new ArrayList<>();
    private int next_id = 1;

    @Implementation
    protected int _load(FileDescriptor fd, long offset, long length, int priority)
    {
        ByteBuffer data = ByteBuffer.allocate((int) length);
        try
        {
            // Read at the offset, leaving the descriptor, which stays the caller's, open.
            FileChannel channel = new FileInputStream(fd).getChannel();
            while (data.hasRemaining() && channel.read(data, offset + data.position()) > 0) { }
        }
        catch (IOException e)
        {
            return 0;
        }
        if (data.hasRemaining()) return 0;
        loaded.put(next_id, data.array());
        return next_id++;
    }

    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate, int playerIId)
    {
        played.add(soundID);
        return super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
    }
}
