// Stand-in for the plug-in annotations' processor: writes plugin.yml from them when the plug-in compiles.
package org.bukkit.plugin.java.annotation;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.StandardLocation;

import org.yaml.snakeyaml.Yaml;

@SupportedAnnotationTypes("org.bukkit.plugin.java.annotation.Main")
public class PluginYmlProcessor extends AbstractProcessor {
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
		for (Element main : round.getElementsAnnotatedWith(Main.class)) {
			Map<String, Object> yml = new LinkedHashMap<String, Object>();
			yml.put("name", main.getAnnotation(Name.class).value());
			yml.put("version", main.getAnnotation(Version.class).value());
			yml.put("description", main.getAnnotation(Description.class).value());
			yml.put("main", ((TypeElement) main).getQualifiedName().toString());
			Map<String, Object> commands = new LinkedHashMap<String, Object>();
			for (Commands.Cmd cmd : main.getAnnotation(Commands.class).value()) {
				commands.put(cmd.value(), Collections.singletonMap("aliases", Arrays.asList(cmd.aliases())));
			}
			yml.put("commands", commands);
			try (Writer out = processingEnv.getFiler().createResource(StandardLocation.CLASS_OUTPUT, "", "plugin.yml").openWriter()) {
				new Yaml().dump(yml, out);
			} catch (IOException e) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, e.toString(), main);
			}
		}
		return true;
	}
}
