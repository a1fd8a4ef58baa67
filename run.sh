#!/usr/bin/env bash
# Starts the UPS history viewer: serves the UPS web server stand-in (stubs/ups-web) with the jar
# and the JNLP on 127.0.0.1:8000 and opens the applet in IcedTea-Web's javaws. Arguments go to
# javaws after the JNLP URL, e.g. ./run.sh -param file=extended.inf
set -eu
cd "$(dirname "$0")"
jar=target/ups-history.jar
if [ ! -f "$jar" ] || [ -n "$(find src/main pom.xml -newer "$jar")" ]; then
  mvn -q -B package -DskipTests
fi
web=$(mktemp -d)
cp stubs/ups-web/* src/main/jnlp/ups-history.jnlp "$jar" "$web"
python3 -m http.server 8000 --bind 127.0.0.1 --directory "$web" >/dev/null 2>&1 &
server=$!
trap 'kill "$server"; rm -rf "$web"' EXIT
sleep 1
javaws -Xnofork -Xtrustall http://127.0.0.1:8000/ups-history.jnlp "$@"
