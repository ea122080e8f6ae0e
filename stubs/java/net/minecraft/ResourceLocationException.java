// Stand-in for Minecraft 1.21.1's ResourceLocationException: an invalid id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
