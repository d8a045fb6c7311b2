// Stand-in for the plug-in annotations: marks the plug-in's main class.
package org.bukkit.plugin.java.annotation;

public @interface Main {
}
