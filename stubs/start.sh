#!/usr/bin/env bash
# Starts the app as its host would: the stubs/ API server on this machine (stubs/server), then the
# manifest's launcher, SplashActivity, under Robolectric through stubs/host's AppLauncher.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
java stubs/server/ApiServer.java > target/api-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
cat target/api-server.log
