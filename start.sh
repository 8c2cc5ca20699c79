#!/bin/bash
# Starts the app on the Robolectric device; script lines come from stdin (file, pipe or typed).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile >&2
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
    mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >&2
fi
exec java -cp "target/classes:target/test-classes:$(cat target/cp.txt):target/monitor/classes.jar" \
    -Drobolectric.usePreinstrumentedJars=false host.Device "$@"
