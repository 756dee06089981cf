/*
 * Serves images over HTTP GET: logos and theme backgrounds, named by a query parameter or a path
 * segment. Remote images are fetched by write, which calls get against the configured file API.
 * get returns JSON whose data.filecontentBase64 holds the image. write decodes that and streams it
 * to the response. Theme-background names without the remote prefix are instead streamed from
 * classpath resources, but only if they are keys of mapThemeBackgroundImage. Fetched Base64
 * content is kept in the static existFiles map, shared by all requests, so each fileType/id pair
 * is fetched remotely at most once after a success.
 */
package com.mirario.institute.admin.center.management.api.v1.controller.file;

import com.alibaba.fastjson.JSONObject;
import com.mirario.institute.admin.center.common.utils.HttpUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriUtils;

/**
 * 图片操作控制层
 *
 */
@RestController
@RequestMapping(path = "/v1/admin/open/imageRead")
@Api(value = "图片读取", tags = {"图片读取接口"})
public class OpenImageReadController {

	private static final Logger log = LoggerFactory.getLogger(OpenImageReadController.class);

	private static final String FILE_TYPE_PORTRAIT = "portrait";
	private static final String FILE_TYPE_LOGO = "logo";
	private static final String FILE_TYPE_THEME_BACKGROUND = "theme-background";

	/**
	 * 显示Logo
	 * 
	 * @param request
	 * @param response
	 */
	@ApiOperation(value = "显示LOGO", notes = "显示LOGO")
	@RequestMapping(path = "/logo", method = RequestMethod.GET)
	public void showLogo(@RequestParam(value = "logoUrl") String logoUrl, HttpServletRequest request, HttpServletResponse response) {
		// The content type is set from the file extension before any body is written; an
		// unrecognised extension leaves it unset.
		final String mimeType = convertMimeType(logoUrl);
		if (mimeType != null) {
			response.setContentType(mimeType);
		}

		// 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which fits in an int, so Expires is now plus
		// seven days.
		response.setDateHeader("Expires", System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)); // 缓存7天

		try {
			String fileType = FILE_TYPE_LOGO;
			String w = request.getParameter("w"); // w参数表示宽度
			final String h = request.getParameter("h"); // h参数表示高度

			if (logoUrl == null || logoUrl.isEmpty()) {
				return;
			}

			int width = 0;
			int height = 0;

			// w and h default to 0 when absent; a non-numeric value makes Integer.valueOf throw
			// NumberFormatException, which this IOException catch does not handle, so it leaves
			// the handler.
			if (w != null && !w.isEmpty()) {
				width = Integer.valueOf(w);
			}

			if (h != null && !h.isEmpty()) {
				height = Integer.valueOf(h);
			}

			this.write(fileType, logoUrl, width, height, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示主题背景
	 * 
	 * @param url
	 * @param request
	 * @param response
	 */
	@ApiOperation(value = "显示主题背景", notes = "显示主题背景")
	@RequestMapping(path = "/themeBackground", method = RequestMethod.GET)
	public void showThemeBackground(@RequestParam(value = "url") String url, HttpServletRequest request, HttpServletResponse response) {
		log.debug("showThemeBackground, url is {}", url);
		final String mimeType = convertMimeType(url);
		if (mimeType != null) {
			response.setContentType(mimeType);
		}

		response.setDateHeader("Expires", System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)); // 缓存7天

		try {
			// Names beginning with the theme-background prefix go to the remote file API; other
			// names are served only if bundled, and any other name gets an empty body.
			if (url.startsWith(FILE_TYPE_THEME_BACKGROUND)) {
				String fileType = FILE_TYPE_THEME_BACKGROUND;
				String w = request.getParameter("w"); // w参数表示宽度
				final String h = request.getParameter("h"); // h参数表示高度

				if (url == null || url.isEmpty()) {
					return;
				}

				int width = 0;
				int height = 0;

				if (w != null && !w.isEmpty()) {
					width = Integer.valueOf(w);
				}

				if (h != null && !h.isEmpty()) {
					height = Integer.valueOf(h);
				}

				this.write(fileType, url, width, height, response.getOutputStream());
			} else if (mapThemeBackgroundImage.containsKey(url)) {
				log.debug("showThemeBackgroundCache, mapThemeBackgroundImage contains url");

				OutputStream out = response.getOutputStream();
				// The resource path is built from the fixed folder plus the requested name; the
				// map is consulted only as a whitelist of allowed names.
				InputStream in = OpenImageReadController.class.getClassLoader().getResourceAsStream("themeBackground/" + url);
				try {
					int length = 0;
					byte b[] = new byte[1024];
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((length = in.read(b)) != -1) {
						out.write(b, 0, length);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Each stream is closed in its own try so a failure closing the output still
					// lets the input be closed.
					try {
						out.close();
					} catch (IOException e) {
					}
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示Logo
	 * 
	 * @param request
	 * @param response
	 */
	@ApiOperation(value = "显示LOGO", notes = "显示LOGO")
	@RequestMapping(path = "/logo/{logoUrl}", method = RequestMethod.GET)
	public void showLogoCache(@PathVariable(value = "logoUrl") String logoUrl, HttpServletRequest request, HttpServletResponse response) {
		// Same flow as showLogo, but the name comes from the path segment and a Cache-Control
		// header is added.
		final String mimeType = convertMimeType(logoUrl);
		if (mimeType != null) {
			response.setContentType(mimeType);
		}

		response.setHeader("Cache-Control", "public; max-age=" + ((System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)) / 1000) + ";"); // 缓存7天

		response.setDateHeader("Expires", System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)); // 缓存7天
		
		try {
			String fileType = FILE_TYPE_LOGO;
			String w = request.getParameter("w"); // w参数表示宽度
			final String h = request.getParameter("h"); // h参数表示高度

			if (logoUrl == null || logoUrl.isEmpty()) {
				return;
			}

			int width = 0;
			int height = 0;

			if (w != null && !w.isEmpty()) {
				width = Integer.valueOf(w);
			}

			if (h != null && !h.isEmpty()) {
				height = Integer.valueOf(h);
			}

			this.write(fileType, logoUrl, width, height, response.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示主题背景
	 * 
	 * @param url
	 * @param request
	 * @param response
	 */
	@ApiOperation(value = "显示主题背景", notes = "显示主题背景")
	@RequestMapping(path = "/themeBackground/{url}", method = RequestMethod.GET)
	public void showThemeBackgroundCache(@PathVariable(value = "url") String url, final HttpServletRequest request, final HttpServletResponse response) {
		log.debug("showThemeBackgroundCache, url is {}", url);
		final String mimeType = convertMimeType(url);
		if (mimeType != null) {
			response.setContentType(mimeType);
		}

		response.setHeader("Cache-Control", "public; max-age=" + ((System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)) / 1000) + ";"); // 缓存7天
		
		response.setDateHeader("Expires", System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000)); // 缓存7天

		try {
			// Same branching as showThemeBackground: prefix means remote fetch, otherwise the
			// bundled whitelist is checked.
			if (url.startsWith(FILE_TYPE_THEME_BACKGROUND)) {
				String fileType = FILE_TYPE_THEME_BACKGROUND;
				String w = request.getParameter("w"); // w参数表示宽度
				final String h = request.getParameter("h"); // h参数表示高度

				if (url == null || url.isEmpty()) {
					return;
				}

				int width = 0;
				int height = 0;

				if (w != null && !w.isEmpty()) {
					width = Integer.valueOf(w);
				}

				if (h != null && !h.isEmpty()) {
					height = Integer.valueOf(h);
				}

				this.write(fileType, url, width, height, response.getOutputStream());
			} else if (mapThemeBackgroundImage.containsKey(url)) {
				log.debug("showThemeBackgroundCache, mapThemeBackgroundImage contains url");
				
				OutputStream out = response.getOutputStream();
				InputStream in = OpenImageReadController.class.getClassLoader()
					.getResourceAsStream("themeBackground/" + url);
				try {
					int length = 0;
					byte b[] = new byte[1024];
					while ((length = in.read(b)) != -1) {
						out.write(b, 0, length);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException e) {
					}
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Overridable by the tpas.file.api.url property; the field initializer repeats the default so
	// the value is present even without Spring injection.
	@Value("${tpas.file.api.url:http://localhost:8090/api/v1/tpas/file/db}")
	private String tpasFileApiUrl = "http://localhost:8090/api/v1/tpas/file/db";
	
	// Keys are the bare file names accepted by the theme-background handlers; each value is the
	// classpath path under themeBackground/.
	private static final Map<String, String> mapThemeBackgroundImage = new HashMap<String, String>();
	static { 
		String themeBackgroundPath1 = "themeBackground/天空蓝_3394E1.jpeg";
		mapThemeBackgroundImage.put("天空蓝_3394E1.jpeg", themeBackgroundPath1); 

		String themeBackgroundPath2 = "themeBackground/砖红_B1343C.png";
		mapThemeBackgroundImage.put("砖红_B1343C.png", themeBackgroundPath2); 

		String themeBackgroundPath3 = "themeBackground/玛瑙绿_1B726B.png";
		mapThemeBackgroundImage.put("玛瑙绿_1B726B.png", themeBackgroundPath3); 

		String themeBackgroundPath4 = "themeBackground/梦幻紫_6F3D80.png";
		mapThemeBackgroundImage.put("梦幻紫_6F3D80.png", themeBackgroundPath4); 
	}

	@SuppressWarnings("unused")
	private static String ImageToBase64(InputStream in) {
        byte[] data = null;
        try {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encodeBase64URLSafeString(data);
    }

	/**
	 * 转化mime类型
	 *
	 * @param filename
	 * @return
	 */
	private String convertMimeType(String filename) {
		String mimeType = null;
		// Takes the text after the last dot, e.g. "a.b.png" gives "png"; with no dot lastIndexOf
		// is -1, so the whole name is compared. Matching is case-sensitive, so "logo.PNG" yields
		// null.
		String ext = filename.substring(filename.lastIndexOf(".") + 1);
		switch (ext) {
		case "jpg":
		case "jpeg":
			mimeType = "image/jpeg";
			break;
		case "png":
			mimeType = "image/png";
			break;
		case "svg":
			mimeType = "image/svg+xml";
			break;
		}
		return mimeType;
	}
	
	// A static ConcurrentHashMap, so it is shared by all requests and safe for concurrent put and
	// get; nothing in this class removes entries.
	private static Map<String, String> existFiles = new ConcurrentHashMap<String, String>();
		
	public void write(String fileType, String id, int width, int height, OutputStream out) {
		// Prefixing the type keeps identical ids of different kinds apart, e.g. "logo__a.png"
		// versus "theme-background__a.png".
		String fileKey = fileType + "__" + id;

		String filecontentBase64 = null;

		if (existFiles.containsKey(fileKey)) {
			filecontentBase64 = existFiles.get(fileKey);
		} else {
			JSONObject jsonObject = this.get(id);
			if (jsonObject == null) {
				return;
			}

			log.debug(jsonObject.toJSONString());

			// Only a response with code 0 and a data.filecontentBase64 field yields content;
			// anything else leaves it null, so nothing is written.
			if (jsonObject.getIntValue("code") == 0) {
				JSONObject data = jsonObject.getJSONObject("data");
				if (data != null) {
					filecontentBase64 = data.getString("filecontentBase64");
				}
			}

			// Only successful fetches are cached; failed lookups are retried on the next request.
			if (filecontentBase64 != null) {
				existFiles.put(fileKey, filecontentBase64);
			}
		}

		if (filecontentBase64 != null) {
			// Cached entries hold the Base64 text, so each request decodes it again before writing
			// the raw bytes.
			byte[] filecontent = Base64.decodeBase64(filecontentBase64);
			try {
				out.write(filecontent, 0, filecontent.length);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public JSONObject get(String id) {
		JSONObject jsonObject = null;

		// Rejects null and the bare "." and ".." segments before a URL is built from the id.
		if (id == null || ".".equals(id) || "..".equals(id)) {
			return null;
		}

		String method = "GET";

		Map<String, Object> parameters = new HashMap<String, Object>();

		Map<String, Object> headers = new HashMap<String, Object>();
		headers.put("Accept", "application/json");

		try {
			// The id is percent-encoded as a single path segment, e.g. "a b.png" becomes
			// "a%20b.png", so a slash in it is encoded and stays inside one segment.
			String url = tpasFileApiUrl + "/" + UriUtils.encodePathSegment(id, "UTF-8");
			HttpResponse httpResponse = HttpUtil.execute(url, method, null, null, parameters, headers, null);
			String response = HttpUtil.parseHttpResponse(httpResponse);
			log.debug(response);
			jsonObject = JSONObject.parseObject(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(jsonObject == null) {
			return null;
		}

		log.debug(jsonObject.toJSONString());
		return jsonObject;
	}
}
