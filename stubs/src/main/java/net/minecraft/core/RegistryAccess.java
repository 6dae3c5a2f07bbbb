// Stand-in for Minecraft's RegistryAccess; recipes here need nothing from it.
package net.minecraft.core;

public class RegistryAccess {
}
