package axl.editor.io;

/**
 * Former per-actor settings, still named by ExplosionSaveable.mDefinitionActorAcommon so that
 * older scenes read. New scenes leave it null.
 */
@Deprecated
public class DefinitionActorCommon extends _SharedDefinition {

}
