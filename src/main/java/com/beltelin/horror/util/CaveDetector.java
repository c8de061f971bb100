package com.beltelin.horror.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;

public final class CaveDetector {

  private CaveDetector() {}

  /**
   * Returns false wherever the sky can be seen. Otherwise it counts as a cave when sky light is 3
   * or less.
   */
  public static boolean isInCave(ServerLevel level, BlockPos pos) {
    if (level.m_45527_(pos)) return false;

    int skyLight = level.m_45517_(LightLayer.SKY, pos);
    return skyLight <= 3;
  }
}
