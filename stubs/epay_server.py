#!/usr/bin/env python3
"""Stand-in for the epay server, which can't be had: a small working replacement for tests and tries.

It answers a POSTed Protocol JSON message by its "task", reading the request's data.pageRequest:
  QueryTZMxList (xybh):      table reList, every notice of that user;
  QueryTSNum    (xybh, day): table reList, that user's notices dated within the last `day` days.
Rows have the columns YWBH, XXLX, ZLM, RCVTYPE. Notices are read from a CSV data file on every request
(columns: xybh, ywbh, xxlx, zlm, rcvtype, date as YYYY-MM-DD).

Usage: python3 stubs/epay_server.py [port] [data file]   (defaults: 8765, stubs/notices.csv)
"""
import csv
import datetime
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'notices.csv')


def notices(xybh):
	with open(DATA, newline='', encoding='utf-8') as f:
		return [row for row in csv.DictReader(f) if row['xybh'] == xybh]


def answer(request):
	page = request.get('data', {}).get('pageRequest', {})
	task = request.get('task')
	rows = notices(page.get('xybh', ''))
	if task == 'QueryTSNum':
		since = datetime.date.today() - datetime.timedelta(days=int(page.get('day', '0')))
		rows = [row for row in rows if datetime.date.fromisoformat(row['date']) >= since]
	elif task != 'QueryTZMxList':
		return dict(request, recode='9999', remsg='unknown task: %s' % task, table={})
	table = [{'YWBH': r['ywbh'], 'XXLX': r['xxlx'], 'ZLM': r['zlm'], 'RCVTYPE': r['rcvtype']} for r in rows]
	return dict(request, recode='0000', remsg='ok', table={'reList': table})


class Handler(BaseHTTPRequestHandler):
	def do_POST(self):
		body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
		try:
			reply = json.dumps(answer(json.loads(body.decode('utf-8'))), ensure_ascii=False).encode('utf-8')
			status = 200
		except Exception as e:
			reply, status = str(e).encode('utf-8'), 400
		self.send_response(status)
		self.send_header('Content-Type', 'application/json;charset=UTF-8')
		self.send_header('Content-Length', str(len(reply)))
		self.end_headers()
		self.wfile.write(reply)


if __name__ == '__main__':
	if len(sys.argv) > 2:
		DATA = sys.argv[2]
	server = ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler)
	print('epay stub serving %s on port %d' % (DATA, server.server_address[1]), flush=True)
	server.serve_forever()
