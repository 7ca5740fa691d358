# Stand-in for the app's server: answers LiveRequest, ApiRequests, the recharge page and openNav
# on localhost from data.json beside it, keeping follows in memory. Run: python3 stubs/server.py 8080
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlparse

data = json.loads((Path(__file__).parent / "data.json").read_text())


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        q = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        ct, uid = q.get("ct"), q.get("uid", "")
        room = data["rooms"].get(q.get("room_id"))
        reply = {"code": 0}
        if ct == "coin":
            reply = f"<h1>平台币充值</h1>uid {uid}"
        elif ct == "nav":
            reply = f"<h1>type {q.get('type')} id {q.get('id')}</h1>"
        elif ct == "live" and room and q.get("ac") == "follow":
            fans = room["fans"]
            fans.remove(uid) if uid in fans else fans.append(uid)
            reply = {"code": 1}
        elif ct == "live" and room:
            info = {k: v for k, v in room.items() if k != "fans"}
            reply = {"code": 1, "data": dict(info, is_guanzhu=int(uid in room["fans"]))}
        elif ct == "user" and uid in data["users"]:
            reply = {"code": 1, "data": dict(data["users"][uid], nav=data["nav"])}
        html = isinstance(reply, str)
        self.send_response(200)
        self.send_header("Content-Type", f"{'text/html' if html else 'application/json'}; charset=utf-8")
        self.end_headers()
        self.wfile.write((reply if html else json.dumps(reply, ensure_ascii=False)).encode())


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
