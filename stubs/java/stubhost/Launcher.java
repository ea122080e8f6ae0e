// Stand-in for NeoForge's launcher: sets up the real Mixin library (configs of the mod), makes the
// transforming class loader, and boots the host and runs a scene inside it (see Host).
package stubhost;

import java.lang.reflect.InvocationTargetException;
import stubhost.glue.MixinGlue;

public final class Launcher {
    private Launcher() {}

    /** {@code <scene class> [--without=rctmod,mega_showdown,cobblemon_battle_extras] [--config=DIR]} */
    public static void main(String[] args) throws Throwable {
        if (args.length == 0) {
            System.err.println("usage: stubhost.Launcher <scene class> [--without=mod,...] [--config=DIR] [scene args...]");
            System.exit(2);
        }
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        run(args[0], rest);
    }

    /**
     * Boots the mod on the stand-in host (through the transforming loader) and runs the scene class's
     * {@code public static void main(String[])} (or {@code run()}); the scene's exceptions propagate.
     */
    public static void run(String sceneClass, String... args) throws Throwable {
        ClassLoader loader = MixinGlue.loader();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            Class<?> boot = Class.forName("stubhost.Host", true, loader);
            boot.getMethod("launch", String.class, String[].class).invoke(null, sceneClass, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
