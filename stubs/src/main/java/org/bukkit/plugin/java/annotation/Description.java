// Stand-in for the plug-in annotations: the plug-in's description in plugin.yml.
package org.bukkit.plugin.java.annotation;

public @interface Description {
	String value();
}
