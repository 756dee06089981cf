#!/bin/sh
# Starts cas-server-site (CAS 5.3, port 8081) from the unpacked war, as CAS's own
# org.apereo.cas.web.CasWebApplication through Spring Boot's WarLauncher (run as "java -jar" the
# login flow fails on this JDK). Build first: mvn -B install -f 027_site/pom.xml
# Other settings go in a cas.properties in a directory named in JAVA_OPTS (CAS's bootstrap settings win
# over program arguments), e.g. JAVA_OPTS="-Xmx1g -Dcas.standalone.configurationDirectory=$PWD/027_site/src/test/cas-config"
set -e
cd "$(dirname "$0")/target"
# two servers started at once unpack the war once (the lock makes the second wait for the first)
(
    flock 9
    if [ ! -d cas-exploded ] || [ cas.war -nt cas-exploded ]; then
        rm -rf cas-exploded && mkdir cas-exploded && (cd cas-exploded && unzip -q ../cas.war)
    fi
) 9> cas-exploded.lock
cd cas-exploded
exec java ${JAVA_OPTS:--Xmx1g} -Dsignin.providers.url=${SIGNIN_PROVIDERS_URL:-http://127.0.0.1:8123} \
    --add-opens java.base/java.lang=ALL-UNNAMED \
    --add-opens java.base/java.util=ALL-UNNAMED \
    --add-opens java.base/java.lang.reflect=ALL-UNNAMED \
    --add-opens java.base/java.text=ALL-UNNAMED \
    --add-opens java.base/java.io=ALL-UNNAMED \
    -cp . org.springframework.boot.loader.WarLauncher "$@"
