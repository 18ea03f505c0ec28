// Stand-in for Minecraft's ModelFeatureRenderer: only its crumbling overlay type is named.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {
    }

    public static final class CrumblingOverlay {
    }
}
