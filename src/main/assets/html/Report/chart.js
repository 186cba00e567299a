// Shared by the report pages: draws dated values as an SVG chart into element id. items: {x: ms, y, y2 (optional: a
// bar from y to y2), c: colour}; limits: values drawn as dashed lines (0 = not set); x0..x1: the time span (default:
// the items' own).
function drawChart(id, items, limits, x0, x1) {
  var W = 320, H = 180, P = 20, max = 10, s = '', i;
  for (i = 0; i < items.length; i++) max = Math.max(max, items[i].y, items[i].y2 || 0);
  for (i = 0; i < limits.length; i++) max = Math.max(max, limits[i]);
  max *= 1.1;
  if (x0 === undefined) {
    x0 = Infinity; x1 = -Infinity;
    for (i = 0; i < items.length; i++) { x0 = Math.min(x0, items[i].x); x1 = Math.max(x1, items[i].x); }
  }
  if (!(x1 > x0)) { x0 = (isFinite(x0) ? x0 : 0) - 43200000; x1 = x0 + 86400000; }
  function X(v) { return (P + (v - x0) / (x1 - x0) * (W - 2 * P)).toFixed(1); }
  function Y(v) { return (H - P - v / max * (H - 2 * P)).toFixed(1); }
  s += '<line x1="' + P + '" y1="' + (H - P) + '" x2="' + (W - P) + '" y2="' + (H - P) + '" stroke="#666"/>';
  for (i = 0; i < limits.length; i++) {
    if (limits[i] > 0) s += '<line x1="' + P + '" x2="' + (W - P) + '" y1="' + Y(limits[i]) + '" y2="' + Y(limits[i])
        + '" stroke="#999" stroke-dasharray="4"/><text x="0" y="' + Y(limits[i]) + '" font-size="9">' + limits[i] + '</text>';
  }
  for (i = 0; i < items.length; i++) {
    var t = items[i];
    s += t.y2 === undefined ? '<circle cx="' + X(t.x) + '" cy="' + Y(t.y) + '" r="4" fill="' + t.c + '"/>'
        : '<line x1="' + X(t.x) + '" x2="' + X(t.x) + '" y1="' + Y(t.y) + '" y2="' + Y(t.y2) + '" stroke="' + t.c + '" stroke-width="5"/>';
  }
  document.getElementById(id).innerHTML = '<svg viewBox="0 0 ' + W + ' ' + H + '" width="100%">' + s + '</svg>';
}
var COLOURS = {high: '#e53935', normal: '#43a047', low: '#fb8c00'};
var WORDS = {en: {high: 'High', normal: 'Normal', low: 'Low', none: 'No records'},
             zh: {high: '偏高', normal: '正常', low: '偏低', none: '暂无记录'}};
var lang = 'en';
function setLanguage(l) { if (WORDS[l]) lang = l; }
// Writes "High n  Normal n  Low n" (or "No records") for the verdicts counted in counts into element id.
function summary(id, counts, total) {
  var w = WORDS[lang];
  document.getElementById(id).textContent = total == 0 ? w.none
      : w.high + ' ' + counts.high + '  ' + w.normal + ' ' + counts.normal + '  ' + w.low + ' ' + counts.low;
}
