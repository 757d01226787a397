#!/usr/bin/env bash
# bash run.sh test: builds everything and runs the tests.
# bash run.sh example: builds everything and starts the example app.
set -euo pipefail
cd "$(dirname "$0")"

# Debian's aapt and framework resources turn the manifest and res/ into what Robolectric reads.
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q aapt android-framework-res
fi

case "${1:-test}" in
    test) mvn -B test ;;
    example) mvn -q -B -Pexample process-test-classes ;;
    *) echo "usage: bash run.sh [test|example]" >&2; exit 2 ;;
esac
