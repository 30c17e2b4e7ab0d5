#!/usr/bin/env python3
"""Stand-in for the app's REST server (not the real one): a small working replacement that serves
the endpoints of ApiInterface and RefreshTokenAPI from stubs/data.json, keeping its tokens and the
entries' open counts in memory.

    python3 stubs/api_server.py [--port 8000]

It listens on 127.0.0.1 (the app's default base URL is http://localhost:8000/) and logs each
request on one line.
"""
import argparse
import json
import os
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
LOCK = threading.Lock()
ACCESS = {}    # access token -> (username, expiry in epoch seconds)
REFRESH = {}   # refresh token -> (username, client_id)
OPENS = {}     # entry id -> times opened


def issue_tokens(username, client_id):
    """Makes a fresh access and refresh token pair for the user; the caller holds LOCK."""
    access, refresh = secrets.token_hex(16), secrets.token_hex(16)
    ACCESS[access] = (username, time.time() + DATA["token_lifetime"])
    REFRESH[refresh] = (username, client_id)
    return {"access_token": access, "refresh_token": refresh, "expires_in": DATA["token_lifetime"]}


class Handler(BaseHTTPRequestHandler):

    def reply(self, status, body=None):
        payload = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        if body is not None:
            self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)

    def route(self):
        url = urlsplit(self.path)
        return url.path.rstrip("/"), {k: v[0] for k, v in parse_qs(url.query).items()}

    def json_body(self):
        try:
            return json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"null")
        except ValueError:
            return None

    def do_GET(self):
        path, query = self.route()
        if path == "/details":
            entries = [{"id": e["id"], "title": e["title"]} for e in DATA["entries"]
                       if e["screen"] == query.get("screen") and e["country"] == query.get("country")]
            return self.reply(200, entries) if entries else self.reply(204)
        if path == "/venue/mymatch":
            return self.matches(query)
        self.reply(404, {"detail": "not found"})

    def do_POST(self):
        path, query = self.route()
        if path == "/user/login":
            return self.login(self.json_body())
        if path == "/token":
            return self.refresh(query)
        if path == "/logs":
            return self.log_open(self.json_body())
        self.reply(404, {"detail": "not found"})

    def login(self, body):
        if not isinstance(body, dict):
            return self.reply(400, {"detail": "username and password required"})
        user = next((u for u in DATA["users"] if u["username"] == body.get("username")), None)
        if user is None or user["password"] != body.get("password"):
            return self.reply(401, {"detail": "wrong username or password"})
        client = DATA["client"]
        with LOCK:
            result = issue_tokens(user["username"], client["client_id"])
        result.update(client)
        self.reply(200, {"result": result})

    def refresh(self, query):
        if query.get("grant_type") != "refresh_token" or "refresh_token" not in query:
            return self.reply(400, {"detail": "grant_type=refresh_token and refresh_token required"})
        client = DATA["client"]
        if query.get("client_id") != client["client_id"] or query.get("client_secret") != client["client_secret"]:
            return self.reply(401, {"detail": "unknown client"})
        with LOCK:
            owner = REFRESH.get(query["refresh_token"])
            if owner is None or owner[1] != client["client_id"]:
                return self.reply(401, {"detail": "refresh token not live"})
            del REFRESH[query["refresh_token"]]
            tokens = issue_tokens(owner[0], client["client_id"])
        self.reply(200, tokens)

    def log_open(self, body):
        link = body.get("linkDetailsId") if isinstance(body, dict) else None
        if link is None:
            return self.reply(400, {"detail": "linkDetailsId required"})
        entry = next((e for e in DATA["entries"] if str(e["id"]) == str(link)), None)
        if entry is None:
            return self.reply(404, {"detail": "no such entry"})
        with LOCK:
            OPENS[entry["id"]] = OPENS.get(entry["id"], 0) + 1
        self.reply(201, {"id": entry["id"], "title": entry["title"]})

    def matches(self, query):
        auth = self.headers.get("Authorization", "")
        token = auth[len("Bearer "):] if auth.startswith("Bearer ") else ""
        with LOCK:
            holder = ACCESS.get(token)
        if holder is None or holder[1] <= time.time():
            return self.reply(401, {"detail": "missing, unknown or expired token"})
        try:
            page = int(query.get("page", "1"))
        except ValueError:
            return self.reply(400, {"detail": "page must be a number"})
        rows = [m for m in DATA["matches"] if m["status"] == query.get("query")]
        size = DATA["page_size"]
        rows = rows[(page - 1) * size:page * size] if page >= 1 else []
        if not rows:
            return self.reply(204)
        sports = sorted({m["sport"] for m in rows})
        self.reply(200, {"data": rows, "sports": [{"sport_name__name": s} for s in sports]})


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's REST server.")
    parser.add_argument("--port", type=int, default=8000)
    port = parser.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("API stand-in serving http://127.0.0.1:%d/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
