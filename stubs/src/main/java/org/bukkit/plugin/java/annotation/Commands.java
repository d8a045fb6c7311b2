// Stand-in for the plug-in annotations: the plug-in's commands in plugin.yml.
package org.bukkit.plugin.java.annotation;

public @interface Commands {
	Cmd[] value();

	@interface Cmd {
		String value();

		String[] aliases() default {};
	}
}
