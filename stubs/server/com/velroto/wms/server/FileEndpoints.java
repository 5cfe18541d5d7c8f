/*
 * 替身（stand-in）：WMS 后台服务。真实后台无法获得，测试与本机启动用它代替。
 */
package com.velroto.wms.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * 影像文件：上传（HttpUtil.uploadFile 的 multipart 部分 imgFile）与取图（图片加载不带会话）
 * 上传的文件放在 uploaded_files（存放路径 -> 字节）；种子的 stored_files（路径 -> 文字）回其内容（如安装包）；
 * 种子中以 seed/ 开头的图片路径与放款审批单据的照片回一张 96x72 的单色 PNG
 */
public class FileEndpoints {

	/** 96x72 的单色 PNG，种子图片的内容 */
	public static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAGAAAABICAIAAACGBWc0AAAAcklEQVR42u3QMQ0AAAgDsBlEKQJ5ccDN0aQKmurhEAWCBAkSJEiQIEEIEiRIkCBBggQhSJAgQYIECRKEIEGCBAkSJEiQIAQJEiRIkCBBghAkSJAgQYIECUKQIEGCBAkSJEgQggQJEiRIkCBBCBIkSNAXC69kOA2pEzOmAAAAAElFTkSuQmCC");

	public static void register(final WmsServer server) {

		server.on("ifcm/saveFileInfo.do", upload(server));

		/** 取图、取文件（HttpUtil.downloadFile）：url 为存放路径 */
		WmsServer.Handler image = new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				String path = call.need("url");
				Object bytes = server.object("uploaded_files").get(path);
				if (bytes instanceof byte[]) {
					return new WmsServer.Raw((byte[]) bytes, "image/jpeg");
				}
				if (server.object("stored_files").containsKey(path)) {
					return new WmsServer.Raw(WmsServer.str(server.object("stored_files").get(path)).getBytes(StandardCharsets.UTF_8),
							"application/octet-stream");
				}
				if (path.startsWith("seed/") || LoanApprovalEndpoints.photo(server, path)) {
					return new WmsServer.Raw(PNG, "image/png");
				}
				throw new ApiError("文件不存在：" + path);
			}
		};
		server.onPublic("ifcm/getImgInfo.do", image);
		server.onPublic("getImg.do", image);
		server.onPublic("wms/getImg.do", image);
		server.onPublic("ioa/getFile.do", image);
	}

	/** 上传：保存后回复存放路径 */
	static WmsServer.Handler upload(final WmsServer server) {
		return new WmsServer.Handler() {
			@Override
			public Object handle(Call call) throws ApiError {
				Call.Upload file = call.files.get("imgFile");
				if (file == null || file.bytes.length == 0) {
					throw new ApiError("没有收到上传的文件");
				}
				Map<String, Object> files = server.object("uploaded_files");
				String path = "upload/" + (files.size() + 1) + "_" + file.fileName;
				files.put(path, file.bytes);
				return path;
			}
		};
	}

	/** 已上传的文件 */
	static boolean uploaded(WmsServer server, Object path) {
		return server.object("uploaded_files").containsKey(WmsServer.str(path));
	}
}
