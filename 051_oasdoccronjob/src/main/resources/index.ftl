<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<title>API Docs</title>
</head>
<body>
<h1>API Docs</h1>
<#list services as service>
<h2>${service.serviceId}</h2>
<#list service.apiVersions as apiVersion>
<h3>${apiVersion.version} (<a href="${service.serviceId}/${apiVersion.version}/latest/index.html">latest</a>)</h3>
<ul>
<#list apiVersion.apiSpecs as apiSpec>
<li><a href="${service.serviceId}/${apiVersion.version}/${apiSpec.editVersion?c}/index.html">${apiSpec.editVersionString}</a></li>
</#list>
</ul>
</#list>
</#list>
</body>
</html>
