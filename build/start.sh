#!/usr/bin/env bash
# Starts the app under Robolectric: bash build/start.sh [fragment class] ["key=value;key=value"]
# Writes target/start/screen.png and target/start/views.txt.
cd "$(dirname "$0")/.." && exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dfragment="${1:-}" -Dargs="${2:-}"
