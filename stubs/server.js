// Stand-in for the app's sports server: answers SportApi's endpoints from a data file, filtered and
// paged by the query. node stubs/server.js [data.json]; on 127.0.0.1:8765 (PORT), where base_url points.
const http = require('http');
const fs = require('fs');
const data = JSON.parse(fs.readFileSync(process.argv[2] || `${__dirname}/data.json`, 'utf8'));

const page = (list, q) => {
  const count = Number(q.get('count')) || 20;
  const start = (Number(q.get('page')) || 0) * count;
  return { list: list.slice(start, start + count) };
};
const pad = (n) => String(n).padStart(2, '0');
// A match's day is kept as days from today, so that it stays near today.
const live = ({ days_from_today, time, ...match }) => {
  const d = new Date(Date.now() + days_from_today * 86400000);
  const day = `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${time}:00`;
  return { ...match, day, start_time: time };
};

const routes = {
  GetCategoryLive: () => ({ list: data.categories, live: data.leagues }),
  GetGameList: (q) => page(data.games.filter((g) => g.tag === q.get('tag')), q),
  GetGameScene: (q) => page(data.scenes.filter((s) => s.game === q.get('id')), q),
  getlive: (q) => page(data.live.filter((m) => m.league === q.get('league')).map(live), q),
};

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const route = url.pathname.startsWith('/sports/today/api/') && routes[url.pathname.slice(18)];
  res.writeHead(route ? 200 : 404, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(route ? JSON.stringify({ data: route(url.searchParams) }) : '{}');
}).listen(Number(process.env.PORT) || 8765, '127.0.0.1');
