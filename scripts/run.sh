#!/usr/bin/env bash
# Starts one program of Security on this machine, with the stand-ins (stubs/) it needs.
#   scripts/run.sh <program>             the stand-ins it needs in the background, the program in the foreground
#   scripts/run.sh <program> --background the same, with the program in the background too
#   scripts/run.sh stubs <name>...|all    only stand-ins, in the background
# Build first: mvn -B install -DskipTests. What runs in the background is listed in target/pids.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/logs

# program: jar | port | stand-ins it calls
declare -A JAR PORT NEEDS
JAR[cas-uidws]=001_com/target/001_com-1.0.0-SNAPSHOT-exec.jar; PORT[cas-uidws]=8085; NEEDS[cas-uidws]="user-data-service"
JAR[tpas-agent-service]=tpas-service/target/tpas-service-1.0.0-SNAPSHOT-exec.jar; PORT[tpas-agent-service]=8090; NEEDS[tpas-agent-service]="message-centre vendor-apis face-engines minio"
JAR[authx-service-bff]=017_bff/target/017_bff-1.0.0-SNAPSHOT-exec.jar; PORT[authx-service-bff]=8093; NEEDS[authx-service-bff]="user-data-service cas-server-sa-api uniauth-server-sa-api licence-server"
JAR[backend-api]=019_api/target/019_api-1.0.0-SNAPSHOT-exec.jar; PORT[backend-api]=8097; NEEDS[backend-api]="poa-api"
JAR[backend-admin-bff]=018_bff/target/018_bff-1.0.0-SNAPSHOT-exec.jar; PORT[backend-admin-bff]=8101; NEEDS[backend-admin-bff]=""
JAR[security-engine]=026_engine/target/026_engine-1.0.0-SNAPSHOT-exec.jar; PORT[security-engine]=8083; NEEDS[security-engine]="cas-server-sa-api ipaddr"
JAR[user-authorization-service-sa]=082_sa/target/082_sa-1.0.0-SNAPSHOT-exec.jar; PORT[user-authorization-service-sa]=8091; NEEDS[user-authorization-service-sa]="user-data-service licence-server"
JAR[user-authorization-service-poa]=081_poa/target/081_poa-1.0.0-SNAPSHOT-exec.jar; PORT[user-authorization-service-poa]=8092; NEEDS[user-authorization-service-poa]="user-data-service licence-server"
JAR[admin-center-sa]=014_war/target/014_war-1.0.0-SNAPSHOT-exec.jar; PORT[admin-center-sa]=8095; NEEDS[admin-center-sa]="ipaddr"
JAR[admin-center-poa]=013_war/target/013_war-1.0.0-SNAPSHOT-exec.jar; PORT[admin-center-poa]=8096; NEEDS[admin-center-poa]="user-data-service"
JAR[admin-center-zuul]=004_institute/target/004_institute-1.0.0-SNAPSHOT-exec.jar; PORT[admin-center-zuul]=8094; NEEDS[admin-center-zuul]="user-data-service"
JAR[personal-security-center-bff]=045_bff/target/045_bff-1.0.0-SNAPSHOT-exec.jar; PORT[personal-security-center-bff]=8086; NEEDS[personal-security-center-bff]="user-data-service cas-server-sa-api token-server authx-log licence-server"
JAR[developer-center-gateway]=043_gateway/target/043_gateway-1.0.0-SNAPSHOT-exec.jar; PORT[developer-center-gateway]=8099; NEEDS[developer-center-gateway]="developer-center-sa user-data-service"
JAR[personal-security-center-zuul]=003_institute/target/003_institute-1.0.0-SNAPSHOT-exec.jar; PORT[personal-security-center-zuul]=8087; NEEDS[personal-security-center-zuul]="user-data-service"
JAR[personal-security-center-sa-api]=005_institute/target/005_institute-1.0.0-SNAPSHOT-exec.jar; PORT[personal-security-center-sa-api]=8088; NEEDS[personal-security-center-sa-api]=""
JAR[cas-server-site]=027_site/start-cas.sh; PORT[cas-server-site]=8081; NEEDS[cas-server-site]="user-data-service cas-server-sa-api licence-server signin"
JAR[developer-center-bff]=039_web/target/039_web-1.0.0-SNAPSHOT-exec.jar; PORT[developer-center-bff]=8098; NEEDS[developer-center-bff]="developer-center-sa user-data-service poa-api cas-server-sa-api uniauth-server-sa-api message-centre minio-sa ttc smp flow"
JAR[poa-sa]=046_poa/target/046_poa-1.0.0-SNAPSHOT-exec.jar; PORT[poa-sa]=8100; NEEDS[poa-sa]=""

# stand-in: port (as in the @Stub annotations of stubs/servers)
declare -A STUB_PORT=([user-data-service]=8080 [cas-server-sa-api]=8082 [licence-server]=8110 [uniauth-server-sa-api]=8111 [ipaddr]=8112 [token-server]=8113 [developer-center-sa]=8114 [authx-log]=8084 [signin]=8123
	[minio-sa]=8116 [ttc]=8117 [smp]=8118 [flow]=8119
	[poa-api]=8115 [message-centre]=8120 [vendor-apis]=8121 [face-engines]=8122 [minio]=9000)

# a background process runs from a copy of its jar, so that a new build doesn't change the jar under it
copy() {
	mkdir -p target/run
	local to="target/run/$(date +%s%N)-$(basename "$1")"
	cp "$1" "$to" && echo "$to"
}

listening() { (exec 3<>/dev/tcp/127.0.0.1/"$1") 2>/dev/null; }

wait_port() {
	for _ in $(seq 1 300); do listening "$1" && return 0; sleep 1; done
	echo "nothing answers on port $1 (see target/logs)" >&2; return 1
}

stubs() {
	local names=() n
	[ "${1:-}" = all ] && set -- "${!STUB_PORT[@]}"
	for n in "$@"; do listening "${STUB_PORT[$n]}" || names+=("$n"); done
	[ ${#names[@]} -eq 0 ] && return 0
	nohup java -jar "$(copy stubs/servers/target/stub-servers.jar)" "${names[@]}" > "target/logs/stubs-$(date +%s%N).log" 2>&1 &
	echo $! >> target/pids
	for n in "${names[@]}"; do wait_port "${STUB_PORT[$n]}"; done
}

what=${1:?usage: scripts/run.sh <program>|stubs <name>...}; shift
if [ "$what" = stubs ]; then stubs "$@"; exit 0; fi
[ -n "${JAR[$what]:-}" ] || { echo "unknown program $what: ${!JAR[*]}" >&2; exit 2; }
[ -z "${NEEDS[$what]}" ] || stubs ${NEEDS[$what]}
if [ "${1:-}" = --background ]; then
	listening "${PORT[$what]}" && exit 0
	if [[ ${JAR[$what]} == *.sh ]]; then
		nohup "${JAR[$what]}" > "target/logs/$what.log" 2>&1 &
	else
		nohup java ${JAVA_OPTS:-} -jar "$(copy "${JAR[$what]}")" > "target/logs/$what.log" 2>&1 &
	fi
	echo $! >> target/pids
	wait_port "${PORT[$what]}"
else
	[[ ${JAR[$what]} == *.sh ]] && exec "${JAR[$what]}"
	exec java ${JAVA_OPTS:-} -jar "${JAR[$what]}"
fi
