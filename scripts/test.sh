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
for program in tpas-agent-service backend-api admin-center-sa user-authorization-service-sa poa-sa; do scripts/run.sh "$program" --background; done
# cas-server-site's tests call the running servers (8081; 8089 signs users in through the upstream
# CAS stand-in); their settings reload every 2 s
JAVA_OPTS="-Xmx1g -Dcas.standalone.configurationDirectory=$PWD/027_site/src/test/cas-client-config" nohup 027_site/start-cas.sh > target/logs/cas-server-site-casclient.log 2>&1 &
echo $! >> target/pids
JAVA_OPTS="-Xmx1g -Dcas.standalone.configurationDirectory=$PWD/027_site/src/test/cas-config" scripts/run.sh cas-server-site --background
for _ in $(seq 1 300); do (exec 3<>/dev/tcp/127.0.0.1/8089) 2>/dev/null && break; sleep 1; done
mvn -B test
