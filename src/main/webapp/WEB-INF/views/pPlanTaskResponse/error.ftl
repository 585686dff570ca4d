<html><head><meta charset="UTF-8"><title>计划完成情况</title></head><body>
<p class="error">${error}</p>
</body></html>
