#!/usr/bin/env bash
# Builds every part and runs every test: the stand-ins and the programs that other programs' tests
# call are started in the background first, and stopped at the end.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B install -DskipTests
mkdir -p target/logs
rm -f target/pids
trap '[ -f target/pids ] && kill $(cat target/pids) 2>/dev/null; rm -f target/pids' EXIT
scripts/run.sh stubs all
# programs that other programs' tests call
for program in tpas-agent-service backend-api admin-center-sa user-authorization-service-sa; do scripts/run.sh "$program" --background; done
# cas-server-site's tests call the running server; their settings reload every 2 s
JAVA_OPTS="-Xmx1g -Dcas.standalone.configurationDirectory=$PWD/027_site/src/test/cas-config" scripts/run.sh cas-server-site --background
mvn -B test
