#!/usr/bin/env bash
# Starts the app in its host here: builds, starts the backend replacement on a free loopback port,
# and has Robolectric launch MainActivity from the manifest (src/test/java/.../app/AppLauncher);
# prints each screen the app shows, with its texts, until Home.
# Options: -Dapp.fti=true (first-time flow), -Dapp.casn=<CAS number>, -Dapp.seconds=<limit>,
# -Dapp.logcat=true (print logcat).
set -euo pipefail
cd "$(dirname "$0")/.."
exec mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false "$@"
