// Stand-in for the IDE's property inspector: a plain replacement so the plug-in can run outside the IDE.
package oracle.ide.inspector;

/** Registers java.beans property editors; called once when the inspector starts. */
public interface PropertyEditorRegistrar
{
  void registerPropertyEditors();
}
