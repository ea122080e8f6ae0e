// Stand-in host glue: starts the real Mixin library once per JVM (side CLIENT, the mod's configs,
// DEFAULT phase) and makes the transforming class loader.
package stubhost.glue;

import java.lang.reflect.Method;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinGlue {
    private static org.spongepowered.asm.mixin.transformer.IMixinTransformer transformer;

    private MixinGlue() {}

    /** A fresh transforming loader (one per run) sharing the JVM's single Mixin transformer. */
    public static synchronized ClassLoader loader() throws ReflectiveOperationException {
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Mixins.addConfiguration("telnevel.mixins.json");
            Mixins.addConfiguration("telnevel.compat.mixins.json");
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            if (MixinService.transformerFactory == null) throw new IllegalStateException("Mixin offered no transformer factory");
            transformer = MixinService.transformerFactory.createTransformer();
        }
        return TransformingLoader.create(transformer);
    }
}
