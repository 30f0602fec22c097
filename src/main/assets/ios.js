// 正文页脚本（DetailNewsAdapter 载入）：按网络显示缩略图或大图，点图片交给 App（teldanex://）
function setDomainName(name) {
    document.title = name;
}

function clearY() {
    window.scrollTo(0, 0);
}

function image(index) {
    return document.getElementsByTagName('img')[index];
}

// type 1：大图，点击看图集；type 2：缩略图，点击先换成大图
function disImg(type, json, index) {
    var img = image(index);
    if (!img) return;
    img.src = JSON.parse(json).url;
    img.large = type == '1';
    img.onclick = function () {
        location.href = (img.large ? 'teldanex://showPhotoBrowner?index=' : 'teldanex://large_image?index=') + index;
    };
}

function getLargeImage(json, index) {
    var img = image(index);
    if (!img) return;
    img.src = JSON.parse(json).url;
    img.large = true;
}
