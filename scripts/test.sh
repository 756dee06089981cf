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
mvn -B test
