// Stand-in for Blaze3D (takes vertices; the stand-in draws none), not the real code.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
