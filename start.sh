#!/bin/bash
# Starts the app on the Robolectric device; script lines come from stdin (file, pipe or typed).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile >&2
if [ ! -s target/cp.txt ] || [ pom.xml -nt target/cp.txt ]; then
    mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt >&2
fi
# HTTPS (WeChat's user-info address) goes to a closed loopback proxy, so a run never leaves this machine.
exec java -cp "target/classes:target/test-classes:$(cat target/cp.txt):target/monitor/classes.jar" \
    -Drobolectric.usePreinstrumentedJars=false \
    -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 host.Device "$@"
