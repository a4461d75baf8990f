package axl.utils;

/**
 * Placeholder type that takes the first place of the joint classes, before the Box2D joint types;
 * it stands for "no joint class".
 */
public final class ClippedTypeHolder {
}
