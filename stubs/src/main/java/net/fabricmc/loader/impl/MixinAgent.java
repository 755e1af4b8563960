// Stand-in for the Fabric loader: starts Mixin and weaves the mods' mixins into the host's classes.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The -javaagent that plays the loader's mixin part.
 * It adds the mixin configs named in each fabric.mod.json and weaves them
 * into classes under net/minecraft/ as they load.
 */
public final class MixinAgent {

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : ModJson.readAll()) {
            for (String config : ModJson.strings(mod.get("mixins"), "config")) {
                Mixins.addConfiguration(config);
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        // gotoPhase is package-private. Without these two steps nothing is woven.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        StubMixinService service = (StubMixinService) MixinService.getService();
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new Weaver(transformer));
    }

    /** Passes the host's classes through Mixin. */
    private static final class Weaver implements ClassFileTransformer {

        private final IMixinTransformer transformer;

        Weaver(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                ProtectionDomain protectionDomain, byte[] classfileBuffer) {
            if (className == null || !className.startsWith("net/minecraft/")) {
                return null;
            }
            try {
                String name = className.replace('/', '.');
                byte[] woven = transformer.transformClassBytes(name, name, classfileBuffer);
                return woven == classfileBuffer ? null : woven;
            } catch (Throwable t) {
                // The JVM drops what a transformer throws and loads the plain class.
                // Stop here instead, so a failed injection cannot go unnoticed.
                System.err.println("Mixin failed on " + className + ":");
                t.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(1);
                return null;
            }
        }
    }
}
