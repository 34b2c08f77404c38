/**
 * Stores the game's Vietnamese story text as public static string arrays and has no methods, so
 * callers read each piece by indexing a field directly. Most fields are two-level arrays in which
 * each inner array is one group of lines, and a group's position is its only key. Inserting or
 * removing a group therefore shifts the index of every group after it. The quiz spans two fields
 * that must stay in step: QuestionChapter holds the questions, the answer options and the replies,
 * and rightAnswers holds one choice per question. In intro and introChapter, + joins adjacent
 * literals into a single element, so each of those rows is one long string.
 */
public final class StoryText {
    public static String[] intro = new String[] {
        "Đợt huấn luyện kết thúc, quỷ vương Mumutaro bị tiêu diệt..."+
        "Thế nhưng sự hinh sinh của Khói và các bạn đã để lại"+
        "trong Onda nhiều suy nghĩ. Bao nhiêu chuyện đã xảy ra"+
        "trong thế giới Ninja khắc nghiệt này..."+
        "Sự trưởng thành luôn phải đánh đổi bằng cái giá quá mắc"+
        "và khắc nghiệt…Chỉ vì tham vọng bất tử của thầy Takanami."+
        "Onda đã trưởng thành hơn, chín chắn hơn,"+
        "không còn là cậu bé Onda của ngày nào"+
        "Trong tương lai liệu có biến cố gì xảy ra đối với cậu nữa không?..."+
        "Hiroya giờ đây cảm nhận được trọng trách của mình, "+
        "liệu cậu có phải là một trong năm người"+
        "được tiên đoán là sẽ thay đổi thế giới Nhẫn giả cận đại không…."            
    };

    static {
        // Ashiko tutorial lines, not referenced anywhere
        String[] ashikoTutorial = {
            "\u0110\u1ec3 t\u1ea5n c\u00f4ng qu\u00e1i: Nh\u1ea5n ph\u00edm 2 (ph\u00edm m\u0169i t\u00ean l\u00ean) \u0111\u1ec3 l\u1ea5y \u0111\u00e0",
            "l\u00fac nh\u00e2n v\u1eadt h\u1ea1 xu\u1ed1ng nh\u1ea5n ph\u00edm 8(ph\u00edm m\u0169i t\u00ean xu\u1ed1ng)\u0111\u1ec3 \u0111\u1ea1p qu\u00e1i",
            "\u0110\u1ec3 leo tr\u00ean t\u01b0\u1eddng \u0111\u00e1(ch\u1ec9 d\u00e0nh cho m\u1ed9t s\u1ed1 lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t):",
            "Nh\u1ea5n ph\u00edm 2(ph\u00edm m\u0169i t\u00ean l\u00ean) \u0111\u1ec3 \u0111\u1ebfn \u0111\u01b0\u1ee3c lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t",
            "Nh\u1ecbp nh\u00e0ng nh\u1ea5n ph\u00edm 4(ph\u00edm m\u0169i t\u00ean tr\u00e1i) ho\u1eb7c ph\u00edm 6(ph\u00edm m\u0169i t\u00ean ph\u1ea3i)",
            "\u0111\u1ec3 nh\u1ea3y qua l\u1ea1i gi\u1eefa c\u00e1c lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t",
            ".... c\u0169ng d\u1ec5 th\u1eadt. M\u00ecnh bi\u1ebft c\u00e1ch s\u1eed d\u1ee5ng Ashiko r\u1ed3i"
        };
    }
    
    // Intro chapter 1
    public static String[][]  introChapter = new String[][] {
        {
        "Trường Ninja Ko-ninjustu Hirosaki là trường đạo tạo Nhẩn giả từ bậc thiếu niên với sự dẫn dắt của thầy hiệu trưởng Kamesama."+
        "Hiroya Onda, một môn sinh giỏi nhưng quậy phá đã phải hoàn tất các bài tập từ các sư phụ và thầy hiệu trưởng để được lên cấp."+
        "Vượt qua bao gian khó Onda trở nên mạnh mẽ và tìm thấy tình yêu của mình. Năm học đầu tiên của Hiroya kết thúc…"
        },
        {
        "Rồi đến một ngày, thầy hiệu trưởng Kamesama nhận được tin cầu cứu phương xa từ người đồng nghiệp của mình, cô Toyotomi trường Haruna. Hiroya được chỉ định cùng Toniku và Sakura lên phương bắc để tìm hiểu nguyên nhân. Bằng sự thông minh khôn khéo, dũng cảm và đoàn kết, các bạn nhỏ đã hoàn thành nhiệm vụ một cách xuất sắc. "
        },
          
        // meeting
        {
        "Thời gian trôi qua....Bất ngờ, Onda và các bạn mang trong người dòng máu Xích Mao từ các trường nhận được lệnh triệu tập của các thầy cô trong một"+
        "đợt huấn luyện. Chuyện gì sẽ xảy ra? Tại sao chỉ những người mang dòng Máu Xích Mao mới"+
        "được triệu tập? Chúng ta hãy cùng tiếptục đồng hành cùng Onda khám phá những thử thách mới nhé!"
        }
    };
    public static String[][] chapter = new String[][] {
        // meeting
        {
            "..."
        },
        
        //start play 
        {
            ""+
            "Heijio...trại huấn luyện khắc nghiệt nhất, Toniku mất tích, quỷ vương Mumutaro hồi sinh… ",
            "..dạo này mình lại gặp nhiều ác mộng..."
        },
        //GoHillSchool
        {
            ""+
            "nhưng thầy Kame chọn mình và gởi mình đi khẩn như vậy, mình sẽ không làm thầy thất vọng, mình sẽ là người mạnh nhất trong đợt tập huấn kỳ này...",
            "...cố lên Onda"
        },
        //start exploring map
        {
            ""+
            "...Tất cả tập trung"
        },
        //CheckArea
        {
            "Các con nghe đây",
            "Chắc các thầy hiệu trưởng đã giải thích với các con,",
            "lý do tại sao các con có mặt ở đây, các thầy lại có mặt ở đây"
        },
        
        //CheckArea TH1
        {
            "Các con là các học sinh ưu tú nhất của trường mình mang mệnh Xích Mao",
            "các con với dòng máu mạnh mẽ, được đào tạo dưới những ngôi trường truyền thống của thế giới Nhẫn Giả"
        },
        //CheckArea TH2
        {
            "nay, ta cần các con phải mạnh mẽ và trưởng thành hơn bao giờ hết"
        },
        //CheckArea TH3
        {
            "Chúng ta không thể làm ngơ để quỷ vương Mumutaro hồi phục hoàn toàn,",
            "hắn là 1 trong 5 phong ấn sống để mở ra Địa Ngục",
            "nhưng hắn sẽ phài chết dưới ta 1 trong các nhẫn giả mang dòng máu Xích Mao"
        },
        //CheckArea TH4
        {
            "..các con là những chiến binh đó",
            "chúng ta ở đây, để giúp các con phát triển khả năng mạnh nhất của mình",
            "và để các con chế ngự được con quỷ luôn tồn tại trong mỗi con người các con",
             "mong các con hiểu được trọng trách của mình"
        },
        //CheckArea TH5
        {
            "mỗi học sinh hãy gặp riêng ta và nhận lấy các nhiệm vụ cụ thể",
            "có thắc mắc gì các con cứ tìm gặp ta bằng cách chọn mục Hướng Dẫn ở menu chính"
        },
        
        //TalkToMatsu
        {
            "chào ngươi…, con trai của Hỏa Lang đao.."
        },
        //TalkToMatsu TH1
        {
            "dạ ??!!",
            "con chào thầy !"
        },
        //TalkToMatsu TH2
        {
            "Đừng gọi ta là thầy, gọi ta là Tam Kiếm siêu phẩm đẹp trai số 1 Matsumoto là được rồi…"
        },
        //TalkToMatsu TH3
        {
            "dạ ??!!"
        },
        //TalkToMatsu TH4
        {
            "ha ha ha...",
            "...thôi gọi ta là thầy Matsu vậy"
        },
        //TalkToMatsu TH5
        {
            "trước đây, khi ở trường của các ngươi",
            "các thầy cô giao các nhiệm vụ cho các ngươi",
            "tuy nhiên không ai cho các ngươi biết là các ngươi có điểm mạnh và nhược điểm gì...",
            "nay ta sẽ theo dõi các ngươi sát sao hơn và sẽ giúp các ngươi từng bước đánh thức sức mạnh thực sự của mình"
        },
        //Talk TH1-1 help
        {
            "Trước tiên, ngươi hãy tìm quanh đây cho ta một vật có tên là Ashiko",
            "khi nào ngươi tìm thấy thì hãy đến gặp ta tại đây",
            "còn nếu không tìm thấy thì hãy khăn gói trở về trường luôn đi.",
            "Nhưng những học sinh đã được chọn mà không vượt qua được thử thách đầu tiên nữa thì coi bộ trình độ của trường Hirosaki có vẻ yếu nhỉ..."
        },
        //Talk TH2-help 
        {
            "Thầy cứ yên tâm, con sẽ về sớm",
            "..."
            
        },
        //Talk TH3-(Found)Ashiko all SS
        {
            "Ha ha ha..., còn phải chờ xem thế nào đã...",
            "Đi thôi Kiofu, chúng ta còn nhiều việc phải làm"
        },
        //Talk TH5
        {
            "Tốt lắm",
            "hãy giữ lấy cái Ashiko này coi như là món quà ta tặng ngươi",
            "nó là một vũ khí hỗ trợ khá tốt cho người biết sử dụng nó",
            "tuy nhiên, Ashiko là một vũ khí khá đặc biệt, không phải chỉ cần đeo vào là sử dụng được",
            "bây giờ ngươi hãy đi tìm bí kíp hướng dẫn sử dụng Ashiko ở nơi nóng nhất và học nó",
            "chừng nào biết sử dụng Ashiko thì quay lại gặp ta tại đây",
            "ta đi đây"
        },
        //Talk TH6 FireMountain tutorial
        {
            "Nơi nóng nhất ??!!"
        },
        //Talk TH7
        {
            "Chỉ những người được phép của trưởng làng mới được phép đi qua đây",
            "phía bên Miệng núi lửa rất nguy hiểm...",
            "ta đã canh giữ ở đây cả chục năm rồi...",
            "những kẻ đã đi qua cánh cửa này thì thường không thấy quay về...",
            "ngươi nên suy nghĩ cho kỹ..."
        },
        //Talk TH7-2 help
        {
            "Con có thể gặp trưởng làng ở đâu ?"
        }, 
        //Talk TH8
        {
            "Ah... trưởng làng đã đi sang làng Katayama chữa bệnh cho bá tánh rồi",
            "hai tháng nữa mới về..."
        },
        //Talk TH8-2 help
        {
            "Hai tháng nữa !!!", "vậy không được rồi",
            "còn cách nào khác để con có thể qua đây được không ạh?"
        },
        //Talk TH9
        {
            "Ah...uhm",
            "Hiện tại ta đang cần cánh của 20 con Thiên Tê bên khu đá đỏ Aiko",
            "mà ta thì phải canh giữ suốt ngày ở đây...",
            "nếu ngươi có thể giúp ta thì ta sẽ suy nghĩ lại",
            "nhưng nhớ là đừng để ai biết chuyện này...",
            "không là ta sẽ bị phạt vì vi phạm quy tắc đó"
        },
        //Talk TH10
        {
            "Dạ, con biết rồi",
            "đợi con nhé"
        },
        //Talk TH11
        {
            "Cánh của 20 con Thiên Tê đâu??",
            "Hãy mau đi tìm không là ta đổi ý đó"
        },
        //Talk TH12
        {
            "Giấy phép của trưởng làng đâu ?",
            "Nếu không có thì không được đi qua đây"
        },
        //Talk TH13
        {
            "Đây là cánh của 20 con Thiên Tê",
            "con có thể đi qua rồi chứ ?"
        },
        //Talk TH14
        {
            "Được...",
            "nhưng ta khuyên ngươi nên cẩn thận",
            "dạo gần đây ta thấy có khá nhiều ninja ác xuất hiện ở bên Hang núi Kurai",
            "có lẽ chúng đang âm mưu điều gì đó..."
        },
        //Talk TH15
        {
            "Aaaa....thả ta ra, thả ta ra"
        },
        //Talk TH16
        {
            "Thả ngươi ra àh...",
            "ta sẽ thả ngươi ra khi việc của ta đã xong",
            "...nhưng ta không chắc lúc đó ngươi còn nguyên vẹn"
        },
        //Talk TH16-2    
        {
            "ha ha ha..."
        },
        //Talk TH17
        {
            "Là Khói của trường Ikazuki...",
            "Còn người áo đen đó là ai ??!!",
            "Tại sao lại bắt Khói đi ?",
            "Mình phải làm gì bây giờ..."
        },
        //Talk TH17-2
        {
            "…."
        },
        //Talk TH17-3
        {
            "Không được", "mình phải cứu Khói trước",
            "còn nhiệm vụ của thầy tính sau",
            "mạng người quan trọng hơn cả..."
        },
        //Talk TH18
        {
            "Đúng là Khói đang bị giam ở đây",
            "mình phải cứu Khói mới được"
        },
        //Talk TH18-2
        {
            "Có kẻ xâm nhập!!!"
        },
        //Talk TH19  
        {
            "Không được rồi, phải làm sao đây...",
            "Có lẽ mình nên tìm người nào biết về nơi này"
        },
        //Talk TH20
        {
            "Chú ơi",
            "bạn cháu bị bọn ninja áo đen giam giữ ở Hang núi Kurai",
            "mà cháu không biết làm sao để có thể giải cứu được bạn cháu",
            "bọn chúng canh phòng cẩn mật quá"
        },
        //Talk TH21
        {
            "Ah, ta đã từng đi qua hang núi Kurai nên cũng biết chút ít về địa  hình ở đó",
            "có lẽ chỉ còn 1 cách..."
        },
        //Talk TH21-2
        {
            "Cách gì ạ?"
        },
        //Talk TH22
        {
            "Không biết ngươi đã từng nghe đến một món vũ khí là Fukiya chưa?",
            "ngươi có thể dùng nó để sát thương đối thủ từ xa..."
        },
        //Talk TH23
        {
            "và đặc biệt nếu ngươi biết dùng một cách khéo léo …",
            "chỉ cần trúng thương một lần bọn chúng sẽ chết ngay"
        },
        //Talk TH23-2
        {
            "Dạ, con cám ơn chú nhiều lắm"
        },
        //Talk TH24
        {
            "Bằng mọi giá mình phải cứu Khói",
            "Khói đang gặp nguy hiểm"
        },
        //Talk TH25
        {
            "Cậu có sao không?",
            "Cậu có biết cách để mở cái lồng sắt này ra không"
        },
        //Talk TH25-2
        {
            "Tớ không sao...",
            "nhưng thấy toàn thân rã rời và mệt mỏi lắm",
            "bọn chúng đã phong ấn vật gì đó vào người tớ..."
        },
        //Talk TH25-3
        {
            "Bữa tớ nghe loáng thoáng bọn chúng nói chuyện với nhau",
            "hình như cái cần gạt ở phía trên cùng bên phải của hang núi này",
            "tớ vẫn thấy bọn chúng dùng Ashiko để nhảy lên trên đó"
        },
        //Talk TH25-4
        {
            "uh, cậu ráng đợi tớ nhé",
            "tớ sẽ lên trên đó mở cần gạt cứu cậu"
        },
        //Talk TH25-5
        {
            "Nhanh lên nhé...", "tớ sắp không chịu nổi nữa rồi...."
        },
        //Talk TH26
        { 
        "\u0110\u1ec3 t\u1ea5n c\u00f4ng qu\u00e1i: Nh\u1ea5n ph\u00edm 2 (ph\u00edm m\u0169i t\u00ean l\u00ean) \u0111\u1ec3 l\u1ea5y \u0111\u00e0.",
        "L\u00fac nh\u00e2n v\u1eadt h\u1ea1 xu\u1ed1ng nh\u1ea5n ph\u00edm 8(ph\u00edm m\u0169i t\u00ean xu\u1ed1ng)\u0111\u1ec3 \u0111\u1ea1p qu\u00e1i",
        "\u0110\u1ec3 leo tr\u00ean t\u01b0\u1eddng \u0111\u00e1(ch\u1ec9 d\u00e0nh cho m\u1ed9t s\u1ed1 lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t):",
        "Nh\u1ea5n ph\u00edm 2 (ph\u00edm m\u0169i t\u00ean l\u00ean) \u0111\u1ec3 \u0111\u1ebfn \u0111\u01b0\u1ee3c lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t",
        "Nh\u1ecbp nh\u00e0ng nh\u1ea5n ph\u00edm 4 (ph\u00edm m\u0169i t\u00ean tr\u00e1i) ho\u1eb7c ph\u00edm 6 (ph\u00edm m\u0169i t\u00ean ph\u1ea3i)",
        "\u0111\u1ec3 nh\u1ea3y qua l\u1ea1i gi\u1eefa c\u00e1c lo\u1ea1i \u0111\u00e1 \u0111\u1eb7c bi\u1ec7t",
        "Ngo\u00e0i ra Ashiko c\u00f2n gi\u00fap b\u1ea1n di chuy\u1ec3n d\u1ec5 d\u00e0ng trong b\u00e3o tuy\u1ebft",
        ".... c\u0169ng d\u1ec5 th\u1eadt. M\u00ecnh bi\u1ebft c\u00e1ch s\u1eed d\u1ee5ng Ashiko r\u1ed3i"
        },
        //Talk TH27
        {
            "Chúng ta đi thôi, cậu hãy đi phía sau tớ cho an toàn",
            "tớ phải đưa cậu đến làng Echigo để trị thương nữa"
        },
        //Talk TH27-2
        {
            "Uhm, cám ơn cậu nhiều lắm...",
            "mà sao tớ cảm thấy toàn thân khó chịu và nóng quá"
        },
        //Talk TH28
        {
            "Aaaaaaaa...nóng quá, nóng quá, cứu tớ..."
        },
        //Talk TH29
        {
            "Khói...."
        },
        //Talk TH30
        {
            "Chuyện gì xảy ra thế này...",
            "Mình phải về báo với thầy Matsu gấp"
        },
        //Talk TH31
        {
            "Sao, ngươi đã biết sử dụng Ashiko rồi chứ?"
        },
        //Talk TH31-2
        {
            "Dạ, con đã sử dụng thành thạo Ashiko rồi...",
            "trên đường đi con thấy Khói bị một tên áo choàng đen bắt cóc..."
        },
        //Talk TH31-3
        {
            "và nhốt ở hang núi Kurai,", 
            "khi cứu được Khói rồi",
            "thì bỗng nhiên Khói hóa thành một con quạ đen và bay mất",
            "trước khi hóa quạ, Khói có nói với con là tên áo choàng đen đó",
            "đã phong ấn một vật gì đó vào người Khói",
            "giờ mình phải làm sao đây thầy..."
        },
        //Talk TH33
        {
            "......"
        },
        //Talk TH33-2
        {
            "Chuyện này ta và các thầy cô sẽ giải quyết...",
            "con giữ bí mật ",
            "con cũng không nên nói với các học sinh khác",
            "tránh làm các bạn hoang mang..."
        },
        //Talk TH33-3
        {
            "Giờ ta phải đi điều tra một số chuyện...",
            "nên sẽ nhờ cô Toyotomi tiếp tục hướng dẫn các con",
            "hiện giờ cô Toyotomi đang ở Làng Oshin",
            "ngươi hãy đến đó nhận nhiệm vụ mới",
            "hãy nhớ cẩn thận vì đường đi đến đó khá nguy hiểm...",
            "ta đi đây"
        },
        //Talk TH34
        {
            "A, On..."
        },
        //Talk TH35
        {
            "On....on cái gì",
            "Không nhớ lời thầy dặn ah?"
        },
        //Talk TH36
        {
            "Trước khi các ngươi gặp riêng ta nhận nhiệm vụ...",
            "ta có đôi điều cần dặn dò"
        },
        //Talk TH36-2
        {
            "từ nay trở đi, trong khóa huấn luyện này..",
            "các ngươi không được gọi nhau bằng tên thật..",
            "ta sẽ đặt bí danh cho các ngươi",
            "nếu ai vi phạm sẽ lập tức bị trả về trường"
        },
        //Talk TH36-3
        {
            "Bí danh của các ngươi chỉ có các ngươi, ta và cô Toyotomi biết",
            "còn lý do vì sao thì các ngươi không cần phải thắc mắc",
            "rồi đến lúc các ngươi sẽ hiểu..."
        },
        //Talk TH37
        {
            "Tất cả đã rõ chưa?!!"
        },
        //Talk TH37-2
        {
            "Dạ rõ."
        },
        //Talk TH38
        {
            "hi, tớ quên",
            "tại gặp cậu tớ mừng quá"
        },
        //Talk TH38-2
        {
            "Mà cậu đang đi đâu đây",
            "Chắc đang thực hiện nhiệm vụ hả"
        },
        //Talk TH38-3
        {
            "Ah...không",
            "tớ mới làm xong nhiệm vụ ở làng Moriko",
            "đang tính về gặp thầy",
            "mà trên đường đi nghe người ta đồn có báu vật dưới đáy hồ trăng",
            "nên tớ đang tìm cách xuống đó tìm thử nè...",
            "đừng méc thầy nha"
        },
        //Talk TH38-4
        {
            "Mà cậu biết gì chưa",
            "tớ nghe mấy bạn nói với nhau là Khói trường Ikazuki bị mất tích rồi...",
            "không biết có chuyện gì xảy ra nữa"
        },
        //Talk TH38-5
        {
            "Ah...uhm",
            "không có chuyện gì đâu",
            "chắc tại Khói ham ăn, ham ngủ quá nên lạc đường rồi chứ gì",
            "thôi cậu cũng nên về gặp thầy sớm đi",
            "coi chừng thầy biết cậu la cà tìm kho báu gì đó là bị phạt đó"
        },
        //Talk TH38-6
        {
            "uhm, tớ biết rồi",
            "tạm biệt cậu nhé..."
        },
        //Talk TH39
        {
            "Muốn đi qua đây ah...",
            "không dễ thế đâu cậu bé...."
        },
        //Talk TH39-2
        {
            "Bọn ta đã canh giữ ở đây từ lâu lắm rồi...",
            "nhưng số người có thể đi lại tự do nơi này thì...",
            "chẳng được mấy người"
        },
        //Talk TH39-3
        {
            "Vậy làm sao để có thể đi qua được...",
            "hả ba ông...",
            "chó?"
        },
        //Talk TH40
        {
            "ha ha ha...",
            "đơn giản như đang giỡn...",
            "nếu ngươi có thể trả lời được 3 câu hỏi của ba bọn ta..."
        },
        //Talk TH40-2
        {
            "thì ngươi có thể qua lại tự do nơi này..."
        },
        //Talk TH40-3
        {
            "nhưng nếu mỗi lần trả lời sai 1 câu",
            "thì bọn ta sẽ lấy bất cứ gì thuộc về ngươi mà bọn ta thích",
            "mp, hp, vật nuôi, vũ khí, item.... chẳng hạn"
        },
        //Talk TH40-4
        {
            "thế nào nhóc",
            "quyết định như thế nào"
        },
        //Talk TH40-5
        {
            "Được, ba ông hỏi đi"
        },
        //Talk TH40-6
        {
            "Bắt đầu nhé nhóc"
        },
        //Talk TH40-7
        {
            "suy nghĩ xong rồi ah?",
            "tiếp tục nhé nhóc"
        },
        //Talk TH40-8
        {
            "ngươi cần thêm thời gian suy nghĩ sao?",
            "chừng nào suy nghĩ xong thì quay lại gặp ta nhé",
            "ha ha ha"
        },
        //Talk TH40-9
        {
            "Không ngờ ngươi cũng khá thông minh đó",
            "từ bây giờ ngươi có thể qua lại tự do nơi này"
        },
        //Talk TH40-10
        {
            "Nhưng cũng nên cẩn thận..."},
        
        //Talk TH41
        {
            "Chào con", 
            "con cũng phải vượt một quãng đường khá xa để đến đây đó nhỉ"
        },
        //Talk TH41-2
        {
            "Dạ, thầy Matsu nói con đến gặp cô",
            "cô sẽ hướng dẫn cho con..."
        },
        //Talk TH41-3
        {
            "uhm, ta có nghe thầy Matsu nói",
            "Nhân đây ta cũng có việc muốn nhờ con",
            "trên đường đi đến đây, ta đã làm rơi cuốn sách thần vào miệng của con cá một sừng",
            "không biết con có thể giúp ta tìm cuốn sách đó được không?"
        },
        //Talk TH41-4
        {
            "Dạ, con biết rồi",
            "trên đường đi đến đây con cũng có gặp con cá đó",
            "con sẽ tìm giúp cô"
        },
        //Talk TH42
        {
            "uhm, đi nhanh rồi về nhé",
            "..và nhớ cẩn thận"
        },
        //Talk TH43
        {
            "A, có phải cuốn sách rơi vào bụng con cá ở Dòng sông băng phải không cô?",
            "trên đường đi đến đây con đã gặp nó và lấy được cuốn sách rồi ạh"
        },
        //Talk TH43-2
        {
            "Cám ơn con nhé",
            "mà sao cuốn sách lại ướt vậy nè, không được rồi",
            "Đây là một cuốn sách rất đặc biệt",
            "Phải chữa cho nó ngay"
        },
        //Talk TH44
        {
            "Vậy mình phải làm sao để làm khô nó hả cô?"
        },
        //Talk TH44-2
        {
            "Ta cần lông chim của một con phượng hoàng lửa",
            "chỉ có sức nóng từ lông chim của phượng hoàng lửa mới có thể làm khô cuốn sách này.."
        },
        //Talk TH44-3
        {
            "Con biết rồi",
            "con sẽ tìm lông chim giúp cô"
        },
        //Talk TH45
        {
            "Con đã mang sách về rồi nè cô ơi"
        },
        //Talk TH45-2
        {
            "Giỏi lắm Onda",
            "trình độ của con ngày càng khá đó"
        },
        //Talk TH45-3
        {
            "Sao...",
            "cô...biết?",
            "cô là..."
        },
        //Talk TH45-4
        {
            "Uhm, ta chính là con chim phượng hoàng lửa đó",
            "đây là phần thưởng dành cho con"
        },
        //Talk TH45-5
        {
            "Là cuốn sách!!!"
        },
        //Talk TH45-6
        {
            "Con cám ơn về món quà của cô ạh!"
        },
        //Talk TH46
        {
            "Onda ah, đã đến lúc ta cần nói với con một số chuyện...",
            "Chắc con cũng biết Khói đã bị bắt cóc",
            "Nhưng thật ra không riêng gì Khói...",
            "mà Đá và Bạc cũng đã mất tích"
        },
        //Talk TH47
        {
            "Kẻ đã bắt cóc các bạn cũng chính là người đã giải phong ấn cho quỷ vương Mumutaro sống dậy",
            "Hiện ta và các thầy cũng chưa biết được kẻ đó là ai..."
        },
        //Talk TH47-2
        {
            "Vì thông tin bị rò rỉ",
            "một số phụ huynh vì lo lắng cho con của họ",
            "cho nên họ đã yêu cầu hiệu trưởng các trường triệu tập con của họ về"
        },
        //Talk TH47-3
        {
            "Chỉ có con là trường hợp duy nhất...."
        },
        //Talk TH48
        {
            "Con biết rồi cô ah...",
            "Con sẽ không sao đâu",
            "cô đừng lo lắng quá"
        },
        //Talk TH48-2
        {
            "Thật lòng ta không muốn con đi...",
            "Chỉ vì những người mang dòng máu Xích Mao mới có thể tiêu diệt quỷ vương"
        },
        //Talk TH48-3
        {
            "Giờ đã đến lúc con phải lên đường rồi",
            "tuy thời gian gấp rút nhưng ta tin rằng con sẽ làm được",
            "hãy nhớ sức mạnh lớn nhất của con chính là bí danh của con đó"
        },
        //Talk TH49
        {
            "Con cám ơn cô đã lo cho con",
            "con sẽ sớm quay về",
            "con đi đây"
        },
        //Talk TH49-2
        {
            "Uhm, ta sẽ đợi con",
            "Onda......"
        },
        //Talk TH50
        {
            "Khói!!!"
        },
        //Talk TH50-2
        {
            "Cậu thoát được rồi hả?",
            "Cậu có sao không"
        },
        //Talk TH50-3
        {
            "Giết...",
            "Giết..."
        },
        //Talk TH50-4
        {
            "Cậu bị sao vậy...?",
            "Tớ, Lửa nè..."
        },
        //Talk TH50-5
        {
            "Lửa ah...."
        },
        //Talk TH50-6
        {
            "Khói, cậu nhận ra tớ rồi ah",
            "tớ xin lỗi",
            "tớ sẽ đưa cậu về làng Oshin gặp cô Toyotomi..."
        },
        //Talk TH50-7
        {
            "Không kịp nữa đâu...",
            "dù sao thì...",
            "chỉ khi tớ chết...",
            "cánh cửa kia mới được mở",
            "cậu mới có thể đi qua được",
            "cậu nghe cho rõ đây..."
        },
        //Talk TH50-8
        {
            "tên áo đen đã dùng tà thuật...",
            "điều khiển tớ"
        },
        //Talk TH50-9
        {
            "để chặn cậu lại cho hắn có thời gian giải phong ấn cho quỷ vương Mumutaro..."
        },
        //Talk TH50-10
        {
            "có lẽ giờ này quỷ vương đã hoàn toàn hồi phục rồi...",
            "tên áo đen chính là...."
        },
        //Talk TH50-11
        {
            "............."
        },
        //Talk TH50-12
        {
            "Khói!",
            "Khói...."
        },
        //Talk TH51
        {
            "..............!!!"
        },
        //Talk TH51-2
        {
            "Tớ xin lỗi cậu.",
            "Tớ nhất định sẽ tiêu diệt Quỷ vương và cả tên áo đen để trả thù cho cậu"
        },
        //Talk TH51-3
        {
            "Cho dù hắn là ai đi nữa...."
        },
        //Talk TH52
        {
            "Cậu hãy yên nghỉ đi...."
        },
        //Talk TH53
        {
            "Giỏi lắm, Onda",
            "Đúng như ta nghĩ..."
        },
        //Talk TH53-2
        {
            "ngươi là đứa mạnh nhất trong đám học sinh được triệu tập đó"
        },
        //Talk TH54-2
        {
            "và ngươi cũng chính là người ta cần đó Onda àh",
            "ha ha ha"
        },
        //Talk TH54
        {
            "Ngươi là ai?",
            "Sao lại biết tên ta?",
            "Ngươi cần gì ở ta?",
            "Tại sao ngươi lại đánh thức quỷ Mumutaro thức dậy?"
        },
        //Talk TH54-3
        {
            "Trước khi ngươi không còn là Onda nữa ta sẽ cho ngươi toại nguyện"
        },
        //Talk TH54-4
        {
            "Cái ta cần là thân xác của người mang dòng máu Xích Mao...",
            "với thể lực tốt nhất"
        },
        //Talk TH54-5
        {
            "Quỷ vương Mumutaro ư?",
            "ha ha ha",
            "đó chỉ là cái cớ thôi...",
            "không thì làm sao để ta có thể triệu tập các ngươi được chứ"
        },
        //Talk TH54-6
        {
            "Với thân xác của ngươi...",
            "ta sẽ luyện thành công thuật cải tử hoàn sinh",
            "ta sẽ là bá chủ thiên hạ...",
            "ha ha ha...."
        },
        //Talk TH54-7
        {
            "Đó là lý do ngươi đã bắt cóc Khói sao...",
            "Ta sẽ giết ngươi để trả thù cho Khói",
            "đừng tưởng ngươi có thể lấy được thân xác ta"
        },
        //Talk TH54-8
        {
            "Sao lại trách ta được chứ",
            "chỉ tại thể lực của thằng nhóc đó yếu quá",
            "nhưng ngươi thì chắc sẽ khác chứ...",
            "Onda của ta...",
            "ha ha ha..."
        },
        //Talk TH55
        {
            "Thầy Takanami....!!!??"
        },
        //Talk TH55-2
        {
            "Tại sao...."
        },
        //Talk TH56
        {
            "Không ngờ một kẻ vô danh tiểu tốt như ngươi....",
            "lại có thể phá vỡ thành quả mà ta đã gây dựng...",
            "bấy lâu nay..."
        },
        //Talk TH56-2
        {
            "Aaaaaaaa...", 
            "...ta sẽ trả thù."
        },
        //Talk TH57
        {
            "Thì ra tất cả mọi chuyện là do một tay thầy Takanami sắp đặt sao?",
            "Tại sao mọi chuyện lại trở nên như vậy"
        },
        //Level 1 => 10
        {
            "Các con! Làm sao để di chuyển?"
        },
        {
            "Sử dụng phím mũi tên, hoặc phím 2,4,6,8"
        },
        {
            "Làm sao để tấn công?"
        },
        {
            "Sử dụng phím giữa hoặc phím 5, nhấp nhiều lần để thi triển nhiều chiêu hơn."
        },
        {
            "Làm sao để tấn công với sét, lửa, băng?"
        },
        {
            "Mua Lôi thiên kiếm, Hỏa long kiếm, Hàn băng kiếm từ người bán hàng."
        },
        {
            "Muốn tàng hình ta phải làm gì?"
        },
        {
            "Dạ, mình phải mua bùa tàng hình từ người bán hàng"
        },
        {
            "Còn muốn tăng sức mạnh của phi tiêu?"
        },
        {
            "Mua bùa nổ để kết hợp với phi tiêu ạ."
        },
        {
            "Vậy ai cho ta biết cách sử dụng Ashiko nào?"
        },
        {
            "Dạ....,cái này tụi con chưa được học..."
        },
        {
            "Ah....ah, ta quên..."
        },
        {
            "Rồi ta sẽ dạy hết những món vũ khí mới cho các con trong đợt huấn luyện này...",
            "nhưng nhớ nên sử dụng đúng nơi, đúng lúc để đạt được hiệu quả cao nhất."
        },
        //Intro chapter 8
        {
            "Cuối cùng thì mình cũng đã đến được nơi phong ấn của quỷ Mututaro..."
        },
        //chapter8 TH2
        {
            "Hình như là tấm biển hướng dẫn cách vượt qua đây...",
            "Ah...uhm...",
            "...có vẻ như mình phải tìm một con thú cưỡi rồi đây..."
        },
        //ChapterX
        {
            "Tốt lắm, vậy muốn đổi vũ khí thì sao nhỉ?"
        },
        //ChapterX 2
        {
            "Dạ chọn Menu rồi chọn Sử dụng vũ khí hoặc nhấn phím số 0 để đổi nhanh"
        },
        //ChapterX 3
        {
            "Còn muốn bơm HP, MP?"
        },
        //ChapterX 4
        {
            "Nhấn phím Sao để bơm HP, phím Thăng để bơm MP hoặc chọn mục Sử dụng Items trong Menu ạ"
        },
        //ChapterX 5
        {
            "thế nếu đã hết MP và HP thì sao?"
        },
        //ChapterX 6
        {
            "Dạ, chúng ta có thể mua HP, MP và items ở làng Oshin hoặc làng Echigo từ người bán hàng"
        },
        //ChapterX 7
        {
            "Sử dụng thú nuôi như thế nào?"
        },
        //ChapterX 8
        {
            "Sau khi mua thú nuôi từ người bán Items, chúng ta chọn Menu rồi vào mục Sử dụng Items ạ"
        }
    };
    /**
     * Holds ten choices, each 0, 1 or 2, one per quiz question. The count matches the ten question
     * rows at the top of QuestionChapter, and the range matches the three options in each answer
     * row. Read by position, entry k pairs question row k with answer row k + 10. For example,
     * rightAnswers[0] = 1 selects "Hoa cúc vàng" from QuestionChapter[10], and rightAnswers[3] = 1
     * selects "6" from QuestionChapter[13]. Reordering questions or options without updating this
     * array changes which option each entry points at.
     */
    public static int[] rightAnswers = new int[]{1,0,0,1,2,1,2,1,2,0};
    /**
     * Holds 22 rows in bands fixed by position. Rows 0 to 9 are the questions, one string each.
     * Rows 10 to 19 are their options, three strings each, so the options for question k are at
     * row k + 10. Row 20 is the wrong-answer reply and row 21 the right-answer reply. Row 20 is
     * two fragments: the first ends in a space and the second starts with one, which leaves a
     * spaced gap for text joined between them, as in first + word + second. Adding any row before
     * row 20 moves both replies and breaks the k + 10 pairing.
     */
    public static String[][] QuestionChapter = new String[][]
    {
       //Question 
       {"Trong Ninja School 2, thứ đánh dấu chỉ đường giúp Onda vượt qua hang Aka dễ dàng đó là gì?"},
       {"Amaterasu có nghĩa là gì?"},
       {"Con sói của thầy Matsumoto tên gì?"},
       {"Có tất cả bao nhiêu học sinh được triệu tập trong đợt huấn luyện?"},
       {"Biểu tượng của trường Hirosaki mà Onda đang theo học là gì?"},
       {"Trường nào trong 5 trường ninja bị quốc tế hóa"},
       {"Các học sinh được triệu tập mang trong mình dòng máu...?"},
       {"Trong ba thanh kiếm, thanh kiếm nào mạnh nhất"},
       {"Ashiko(bộ móng sắt)có mấy công dụng?"},
       {"Trong phần 3, vì quái vật nào sắp hồi sinh mà các học sinh được triệu tập?"},
       
        //----------------------------------------------------------------------
        //Answers
        {"Chông","Hoa cúc vàng","Đá nhỏ"},
        {"Mặt trời","Sức mạnh","Dòng sông"},
        {"Fuyu","Fuki","Fuyo"},
        {"5","6","7"},
        {"Hỏa ","Mộc","Thủy"},
        {"Omori","Ikazuki","Haruna"},
        {"Lãnh Y(Mộc)","Thạch Tạng(Thổ)","Xích Mao(Hỏa)"},
        {"Kiếm sét","Kiếm lửa","Kiếm băng"},
        {"1","2","3"},
        {"Mumutaro","Okazaki","Monoturi"},
        
        //----------------------------------------------------------------------
        //Wrong / right answer replies
        {"Rất tiếc, ngươi đã trả lời sai, ta sẽ lấy đi ",
         " của ngươi. Ngươi có muốn trả lời lại không?"},
        {"Khá lắm. Câu tiếp theo nhé?"}
    };
    
    /**
     * Holds fifteen groups of short lines, indexed by position from 0 to 14, each inner array
     * being one group. Read by position, the labels end chapter 1 to 13 and end chapter X sit
     * above groups 1 to 14, and group 0 has no label. A label's number therefore does not give a
     * group's index on its own. final only stops the field from being reassigned; elements such as
     * jokeLines[2][0] can still be overwritten.
     */
    public static final String[][] jokeLines = new String[][]
    {
        {
        "Sin...","bằng đối...","chia kề"
        },
        //end chapter 1
        {
        "định lý Pytago...","trong tam giác..."
        },
        //end chapter 2
        {
        "2 + 2 = 5..."
        },
        //end chapter 3
        {
        "1 con vịt...","cộng 1 con gà...","ra 2 con heo..."
        },
        //end chapter 4
        {
        "ai dám nói ta là nhà khoa học điên chứ.."
        },
        //end chapter 5
        {
        "hừm...","nóng quá..."
        },
        //end chapter 6
        {
        "trọng lực...","chân không...lực hút"
        },
        //end chapter 7
        {
        "cây lau nhà thông minh....","ha ha ha..."
        },
        //end chapter 8
        {
        "tấm lưới điện xinh đẹp"
        },
        //end chapter 9
        {
        "sao con chó lại sủa gâu gâu nhỉ...","phải nghiên cứu","phải nghiên cứu..."
        },
        //end chapter 10
        {
        "ngày mai trái đất sẽ nổ tung","ha ha ha"
        },
        //end chapter 11
        {
        "ta mà điên ah","ta là thiên tài"
        },
        //end chapter 12
        {
        "sin, cos, tan...","mình phải nghiên cứu ra một định luật mới nữa..."
        },
        //end chapter 13
        {
        "mình sẽ tạo ra một ngôi nhà dùng để ngồi."
        },
        //end chapter X
        {
        "tấm lưới điện của mình...rotbot của mình..."
        }
    };
    /**
     * Holds a single group with a single line, so [0][0] is the only valid index pair. The three
     * phrases inside are joined by ellipses within one string rather than stored as separate
     * elements.
     */
    public static final String[][] QuestionTreasure = new String[][]
    {
        {
       "Ashiko....ashiko...Miệng núi lửa"    
        }
    };
    /**
     * Holds six groups, indexed 0 to 5 in the order written. Groups 3 and 4 have two lines each
     * and the others have one. The labels name Tryvail1, 2, 4 and 5 but not 3, and group 3 is the
     * village talk, so the index comes from position, not from the numbers in the labels. As with
     * the other final arrays, only the reference is fixed.
     */
    public static final String[][] KameTalk = new String[][]
    {
        // CheckArea Kame all SS
        {"Con hãy mau đi tìm quyển sách thần."},
        //after Tryvail1 Kame all SS
        {"Hãy mau đi tìm lông chim phượng hoàng lửa đi..."
        },
        //after Tryvail2
        {"Đường đi rất nguy hiểm, con nhớ cẩn thận"
        },
        
        //Talk to people
        {"..Sao ngươi cứ đi qua đi lại làng ta hoài vậy?",
         "hay là để ý cô bé nào trong làng rồi phải không?"
        },   
        // after Tryvail4 Kame all SS
        {"Không hiểu sao năm nay tuyết rơi nhiều thế?",
        "Sắp có điều gì xảy ra chăng?"
        },
        //after Tryvail5 Kame all SS
        {"À..à, con hãy cố phục hồi nhanh để đến trường Haruna nhé!."
        }
    };
}
