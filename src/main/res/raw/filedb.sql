CREATE TABLE AppModel (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE PackageModel (id INTEGER PRIMARY KEY, app_id INTEGER, package_name TEXT, path TEXT);
CREATE TABLE WhiteListModel (id INTEGER PRIMARY KEY, path TEXT);
INSERT INTO AppModel VALUES (1, 'WeChat'), (2, 'WhatsApp'), (3, 'UC Browser'), (4, 'Baidu Maps'), (5, 'Weibo');
INSERT INTO PackageModel VALUES
    (1, 1, 'com.tencent.mm', '/tencent/MicroMsg'),
    (2, 2, 'com.whatsapp', '/WhatsApp'),
    (3, 3, 'com.UCMobile', '/UCDownloads'),
    (4, 4, 'com.baidu.BaiduMap', '/BaiduMap'),
    (5, 5, 'com.sina.weibo', '/sina/weibo');
INSERT INTO WhiteListModel VALUES (1, '/WhatsApp');
