#!/usr/bin/env bash
# Run by exec-maven-plugin (initialize): copies src/main/java into target/slice, less the files
# that pom.xml's slice.excluded names (paths relative to src/main/java), for both compilers.
set -euo pipefail
BASE=$1; OUT=$2; shift 2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -a "$BASE/src/main/java/." "$OUT/"
for f in ${*:-}; do rm -f "$OUT/$f"; done
