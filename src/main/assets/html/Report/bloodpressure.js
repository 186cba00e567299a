// viewReport([[dateMs, diastolic, systolic], ...], diaMin, diaMax, sysMin, sysMax), the weekly and monthly blood
// pressure pages: one bar per reading from diastolic to systolic; high when systolic >= its maximum or diastolic
// above its maximum, low when either is under its minimum.
function viewReport(data, diaMin, diaMax, sysMin, sysMax) {
  var items = [], counts = {high: 0, normal: 0, low: 0};
  for (var i = 0; i < data.length; i++) {
    var low = data[i][1], high = data[i][2];
    var verdict = (sysMax > 0 && high >= sysMax) || (diaMax > 0 && low > diaMax) ? 'high'
        : high < sysMin || low < diaMin ? 'low' : 'normal';
    counts[verdict]++;
    items.push({x: data[i][0], y: low, y2: high, c: COLOURS[verdict]});
  }
  drawChart('chart', items, [diaMin, diaMax, sysMin, sysMax]);
  summary('summary', counts, data.length);
}
