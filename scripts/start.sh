#!/usr/bin/env bash
# Starts the backend server stand-in on this machine, then runs the app from the manifest's launcher
# in its host (Robolectric): prints what each screen shows, taps the views named by id in turn, and
# saves the last screen to a PNG.
# Usage: scripts/start.sh [port] [png] [taps]   (defaults: 8089, target/screen.png, none)
#   e.g. scripts/start.sh 8089 target/coin.png coin_bubble_0
# SERVER_DATA lists the server's data files, e.g. with WeChat login on (the login route):
#   SERVER_DATA="stubs/server/config.json stubs/server/wechat.json" scripts/start.sh 8089 target/login.png login_btn
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8089}
png=${2:-target/screen.png}
taps=${3:-}
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
cp=target/test-classes:target/classes:$(cat target/cp.txt)
java -cp "$cp" stub.server.BackendServer "$port" ${SERVER_DATA:-stubs/server/config.json} &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (echo >"/dev/tcp/localhost/$port") 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
    -Dapi.base.url="http://localhost:$port/" -Dscreen.png="$png" -Dtaps="$taps" -cp "$cp" com.weltafen.def.AppStart
