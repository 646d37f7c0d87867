#!/usr/bin/env bash
# Run by exec-maven-plugin (initialize): copies src/main/java into target/slice and stubs/ into
# target/slice-stubs, less the files that pom.xml's slice.excluded names (paths relative to
# src/main/java, or starting with stubs/), for both compilers.
set -euo pipefail
BASE=$1; OUT=$2; shift 2
rm -rf "$OUT" "$OUT-stubs"; mkdir -p "$OUT" "$OUT-stubs"
cp -a "$BASE/src/main/java/." "$OUT/"
if [ -d "$BASE/stubs" ]; then cp -a "$BASE/stubs/." "$OUT-stubs/"; fi
for f in ${*:-}; do
  case "$f" in stubs/*) rm -f "$OUT-stubs/${f#stubs/}";; *) rm -f "$OUT/$f";; esac
done
