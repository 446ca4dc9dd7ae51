/*
 * Stand-in for the scripting library's constants (hec.script.ScriptConstants); none are used.
 */
package hec.script;

public interface ScriptConstants
{
}
