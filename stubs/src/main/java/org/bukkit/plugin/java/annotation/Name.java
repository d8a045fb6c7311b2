// Stand-in for the plug-in annotations: the plug-in's name in plugin.yml.
package org.bukkit.plugin.java.annotation;

public @interface Name {
	String value();
}
