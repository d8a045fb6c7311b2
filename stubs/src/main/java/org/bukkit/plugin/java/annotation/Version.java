// Stand-in for the plug-in annotations: the plug-in's version in plugin.yml.
package org.bukkit.plugin.java.annotation;

public @interface Version {
	String value();
}
