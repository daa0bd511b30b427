/*
 * Stand-in for the device's OpenGL ES 1.0 renderer (GL10), which a host hands to the program's
 * renderer. A renderer is not rebuilt: it draws nothing, but names each texture it is asked for,
 * as a driver does, so the program's images load and draw through their usual calls.
 */
package standin;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class PlainGL10
{
    private PlainGL10() { }

    public static GL10 create()
    {
        final int[] next_texture_name = { 1 };
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures"))
            {
                int[] names = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++)
                {
                    names[(Integer) args[2] + i] = next_texture_name[0]++;
                }
            }
            Class<?> type = method.getReturnType();
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            return null;
        });
    }
}
