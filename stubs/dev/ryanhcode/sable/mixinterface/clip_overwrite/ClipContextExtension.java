/* Stand-in for Sable Physics' cast-context extension that keeps a cast from being projected into sub-levels. */
package dev.ryanhcode.sable.mixinterface.clip_overwrite;

public interface ClipContextExtension {
    void sable$setDoNotProject(boolean doNotProject);
}
