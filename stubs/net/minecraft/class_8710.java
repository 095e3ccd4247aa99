/* Stand-in for Minecraft's CustomPacketPayload (intermediary class_8710). */
package net.minecraft;

public interface class_8710 {
}
