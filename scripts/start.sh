#!/usr/bin/env bash
# Starts the backend server stand-in on this machine, then runs the app from the manifest's launcher
# in its host (Robolectric): prints what each screen shows and saves the screen to a PNG.
# Usage: scripts/start.sh [port] [png]   (defaults: 8089, target/screen.png)
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8089}
png=${2:-target/screen.png}
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
cp=target/test-classes:target/classes:$(cat target/cp.txt)
java -cp "$cp" stub.server.BackendServer "$port" stubs/server/config.json &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (echo >"/dev/tcp/localhost/$port") 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
    -Dapi.base.url="http://localhost:$port/" -Dscreen.png="$png" -cp "$cp" com.weltafen.def.AppStart
