/*
 * Stand-in for the event library's listener to configuration changes (hec.event.ConfigChangeListener).
 */
package hec.event;

public interface ConfigChangeListener
{
}
