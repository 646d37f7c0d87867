#!/usr/bin/env bash
# Run by exec-maven-plugin (compile, before javac): compiles the Kotlin sources of target/slice,
# the generated R classes and target/slice-stubs into target/classes (through target/kotlin-classes), with the Java sources beside
# them for reference. The compiler jars are copied to target/kotlinc by dependency:copy.
set -euo pipefail
OUT=$1; CP=$2
K="$OUT/kotlinc"
# into its own folder first: with target/classes (on its class path) as -d, kotlinc misreads AAR classes
rm -rf "$OUT/kotlin-classes"
java -Xmx4g -cp "$(ls "$K"/*.jar | grep -v parcelize-plugin | tr "\n" ":")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xdisable-default-scripting-plugin \
  -Xnullability-annotations=@android.annotation:ignore -Xplugin="$K/parcelize-plugin.jar" \
  -cp "$CP" -d "$OUT/kotlin-classes" "$OUT/slice" "$OUT/generated-sources/aapt" "$OUT/slice-stubs"
cp -r "$OUT/kotlin-classes/." "$OUT/classes/"
